/*
 * Stand-in for the PictureSelector v2 picture picker (com.luck.picture.lib), which no registry
 * serves (only its v3 API is served, and it lacks the members this app calls).
 */
package com.luck.picture.lib.config;

/**
 * The current picking settings, shared by who starts a pick and who reads its result.
 */
public final class PictureSelectionConfig {
    private static final PictureSelectionConfig INSTANCE = new PictureSelectionConfig();

    /** PictureConfig.SINGLE or MULTIPLE. */
    public int selectionMode = PictureConfig.MULTIPLE;

    public static PictureSelectionConfig getInstance() {
        return INSTANCE;
    }
}
