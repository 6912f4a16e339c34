/*
 * Stand-in for the ZoomPreviewPicture picture preview (com.previewlibrary), which no registry
 * serves: a small full-screen preview that loads its pictures through the app's loader.
 */
package com.previewlibrary.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads a picture (a file path or a web address) into the preview's view.
 */
public interface IZoomMediaLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
