/*
 * Stand-in for the PictureSelector v2 picture picker (com.luck.picture.lib), which no registry
 * serves (only its v3 API is served, and it lacks the members this app calls).
 */
package com.luck.picture.lib.listener;

import android.view.View;

/**
 * A tap on the picture at a position of a picked-media grid.
 */
public interface OnItemClickListener {
    void onItemClick(View v, int position);
}
