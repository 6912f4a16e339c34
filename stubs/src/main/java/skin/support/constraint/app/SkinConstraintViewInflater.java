// Stand-in for skin-support (ximsfei), which no registry serves.
package skin.support.constraint.app;

import skin.support.app.SkinLayoutInflater;

/**
 * The inflater for the ConstraintLayout widgets; see {@link SkinLayoutInflater}.
 */
public class SkinConstraintViewInflater implements SkinLayoutInflater {
}
