/*
 * Stand-in for the ZoomPreviewPicture picture preview (com.previewlibrary), which no registry
 * serves: a small full-screen preview that loads its pictures through the app's loader.
 */
package com.previewlibrary.enitity;

/**
 * A picture to preview, by its address.
 */
public interface IThumbViewInfo {
    String getUrl();
}
