/*
 * Stand-in for the PictureSelector v2 picture picker (com.luck.picture.lib), which no registry
 * serves (only its v3 API is served, and it lacks the members this app calls).
 */
package com.luck.picture.lib.app;

import android.content.Context;

import com.luck.picture.lib.engine.PictureSelectorEngine;

/**
 * What the application hands the picker: its context and its engine.
 */
public interface IApp {
    Context getAppContext();

    PictureSelectorEngine getPictureSelectorEngine();
}
