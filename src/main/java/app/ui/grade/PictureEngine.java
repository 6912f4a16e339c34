package app.ui.grade;

import com.luck.picture.lib.engine.PictureSelectorEngine;

/**
 * The app's engines for the picture picker.
 */
public class PictureEngine implements PictureSelectorEngine {
}
