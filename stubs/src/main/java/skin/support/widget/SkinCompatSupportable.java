// Stand-in for skin-support (ximsfei), which no registry serves.
package skin.support.widget;

/**
 * Implemented by what re-applies the skin itself; called whenever the skin changes.
 */
public interface SkinCompatSupportable {
    void applySkin();
}
