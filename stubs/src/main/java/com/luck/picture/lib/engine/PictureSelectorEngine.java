/*
 * Stand-in for the PictureSelector v2 picture picker (com.luck.picture.lib), which no registry
 * serves.
 */
package com.luck.picture.lib.engine;

/**
 * The engines an application lends the picker.
 */
public interface PictureSelectorEngine {
}
