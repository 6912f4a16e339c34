// Stand-in for skin-support (ximsfei), which no registry serves.
package skin.support.design.app;

import skin.support.app.SkinLayoutInflater;

/**
 * The inflater for the Material widgets; see {@link SkinLayoutInflater}.
 */
public class SkinMaterialViewInflater implements SkinLayoutInflater {
}
