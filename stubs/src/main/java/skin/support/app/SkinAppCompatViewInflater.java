// Stand-in for skin-support (ximsfei), which no registry serves.
package skin.support.app;

import skin.support.app.SkinLayoutInflater;

/**
 * The inflater for the AppCompat widgets; see {@link SkinLayoutInflater}.
 */
public class SkinAppCompatViewInflater implements SkinLayoutInflater {
}
