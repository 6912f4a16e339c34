// Stand-in for skin-support (ximsfei), which no registry serves.
package skin.support.app;

/**
 * A widget inflater registered with SkinCompatManager.addInflater. In this replacement views are
 * not swapped for skinnable widgets, so an inflater only marks which widget set the app uses.
 */
public interface SkinLayoutInflater {
}
