// Stand-in for skin-support (ximsfei), which no registry serves: resource lookups that answer
// from the loaded skin when it has a resource of the same type and name, else from the app.
package skin.support.content.res;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import skin.support.SkinCompatManager;

public class SkinCompatResources {

    private static final SkinCompatResources INSTANCE = new SkinCompatResources();

    private Resources mResources;
    private String mSkinPkgName = "";
    private boolean isDefaultSkin = true;

    public static SkinCompatResources getInstance() {
        return INSTANCE;
    }

    /**
     * Makes {@code resources} of the skin package {@code pkgName} the current skin.
     */
    public synchronized void setupSkin(Resources resources, String pkgName, String skinName,
                                       SkinCompatManager.SkinLoaderStrategy strategy) {
        if (resources == null || pkgName == null || pkgName.isEmpty()) {
            reset();
            return;
        }
        mResources = resources;
        mSkinPkgName = pkgName;
        isDefaultSkin = false;
    }

    /**
     * Goes back to the app's own resources.
     */
    public synchronized void reset() {
        mResources = null;
        mSkinPkgName = "";
        isDefaultSkin = true;
    }

    public synchronized boolean isDefaultSkin() {
        return isDefaultSkin;
    }

    /**
     * @return the skin's resources, or the app's own when no skin is loaded
     */
    public synchronized Resources getSkinResources() {
        if (isDefaultSkin) {
            SkinCompatManager manager = SkinCompatManager.getInstance();
            return manager != null ? manager.getContext().getResources() : Resources.getSystem();
        }
        return mResources;
    }

    /**
     * @return the id in the skin's resources of the resource named like the app's {@code resId},
     * or 0 when no skin is loaded or the skin has no such resource
     */
    public synchronized int getTargetResId(Context context, int resId) {
        if (isDefaultSkin) {
            return 0;
        }
        try {
            Resources appResources = context.getResources();
            String name = appResources.getResourceEntryName(resId);
            String type = appResources.getResourceTypeName(resId);
            return mResources.getIdentifier(name, type, mSkinPkgName);
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }

    public static int getColor(Context context, int resId) {
        SkinCompatResources res = getInstance();
        int targetResId = res.getTargetResId(context, resId);
        if (targetResId != 0) {
            return res.getSkinResources().getColor(targetResId, null);
        }
        return context.getResources().getColor(resId, context.getTheme());
    }

    public static Drawable getDrawable(Context context, int resId) {
        SkinCompatResources res = getInstance();
        int targetResId = res.getTargetResId(context, resId);
        if (targetResId != 0) {
            return res.getSkinResources().getDrawable(targetResId, null);
        }
        return context.getResources().getDrawable(resId, context.getTheme());
    }
}
