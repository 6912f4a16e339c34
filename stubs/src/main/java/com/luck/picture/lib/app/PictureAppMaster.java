/*
 * Stand-in for the PictureSelector v2 picture picker (com.luck.picture.lib), which no registry
 * serves.
 */
package com.luck.picture.lib.app;

/**
 * Holds the application that the picker works for.
 */
public class PictureAppMaster {

    private static final PictureAppMaster INSTANCE = new PictureAppMaster();
    private IApp mApp;

    public static PictureAppMaster getInstance() {
        return INSTANCE;
    }

    public void setApp(IApp app) {
        mApp = app;
    }

    public IApp getApp() {
        return mApp;
    }
}
