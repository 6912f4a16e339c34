/*
 * Stand-in for the PictureSelector v2 picture picker (com.luck.picture.lib), which no registry
 * serves (only its v3 API is served, and it lacks the members this app calls).
 */
package com.luck.picture.lib.config;

/**
 * Media type of a MIME type.
 */
public final class PictureMimeType {

    private PictureMimeType() {
    }

    /** TYPE_VIDEO or TYPE_AUDIO by the MIME type's prefix, else (also unknown) TYPE_IMAGE. */
    public static int getMimeType(String mimeType) {
        if (mimeType != null && mimeType.startsWith("video")) {
            return PictureConfig.TYPE_VIDEO;
        }
        if (mimeType != null && mimeType.startsWith("audio")) {
            return PictureConfig.TYPE_AUDIO;
        }
        return PictureConfig.TYPE_IMAGE;
    }
}
