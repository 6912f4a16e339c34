/*
 * Stand-in for the PictureSelector v2 picture picker (com.luck.picture.lib), which no registry
 * serves (only its v3 API is served, and it lacks the members this app calls).
 */
package com.luck.picture.lib.tools;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the pictures the system gallery handed back (one in getData(), several in getClipData()).
 */
public final class SystemAlbumResultHandler {

    private SystemAlbumResultHandler() {
    }

    /**
     * One LocalMedia per returned URI, in order: the path is the file path of a file URI, else the
     * URI itself; the real path is the file the media store names for it, when it names one.
     */
    public static List<LocalMedia> handleSystemAlbumResult(Activity activity, Intent data, PictureSelectionConfig config) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        List<LocalMedia> result = new ArrayList<>();
        for (Uri uri : uris) {
            LocalMedia media = new LocalMedia();
            boolean isFile = "file".equals(uri.getScheme());
            media.setPath(isFile ? uri.getPath() : uri.toString());
            media.setRealPath(isFile ? uri.getPath() : dataColumn(activity, uri));
            String type = activity.getContentResolver().getType(uri);
            if (type == null) {
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                        MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
            }
            media.setMimeType(type);
            result.add(media);
        }
        return result;
    }

    private static String dataColumn(Activity activity, Uri uri) {
        try (Cursor cursor = activity.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
