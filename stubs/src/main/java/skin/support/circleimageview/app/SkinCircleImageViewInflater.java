// Stand-in for skin-support (ximsfei), which no registry serves.
package skin.support.circleimageview.app;

import skin.support.app.SkinLayoutInflater;

/**
 * The inflater for the CircleImageView widgets; see {@link SkinLayoutInflater}.
 */
public class SkinCircleImageViewInflater implements SkinLayoutInflater {
}
