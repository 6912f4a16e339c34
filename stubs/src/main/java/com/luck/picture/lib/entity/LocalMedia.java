/*
 * Stand-in for the PictureSelector v2 picture picker (com.luck.picture.lib), which no registry
 * serves (only its v3 API is served, and it lacks the members this app calls).
 */
package com.luck.picture.lib.entity;

import java.io.Serializable;

/**
 * A picked picture or video: where it is (a file path or a content URI), its real file path when
 * known, the paths of a compressed and a cropped copy when made, and its MIME type.
 */
public class LocalMedia implements Serializable {
    private String path;
    private String realPath;
    private String compressPath;
    private String cutPath;
    private String mimeType;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getRealPath() {
        return realPath;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public String getCutPath() {
        return cutPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }
}
