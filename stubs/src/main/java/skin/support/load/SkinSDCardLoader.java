// Stand-in for skin-support (ximsfei), which no registry serves: the base of strategies that load
// a skin package (an APK holding only resources) from a file.
package skin.support.load;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import java.io.File;

import skin.support.SkinCompatManager;
import skin.support.content.res.SkinCompatResources;

public abstract class SkinSDCardLoader implements SkinCompatManager.SkinLoaderStrategy {

    /**
     * Reads the skin package at {@link #getSkinPath} and makes its resources the current skin.
     *
     * @return {@code skinName}, or null when there is no readable skin package
     */
    @Override
    public String loadSkinInBackground(Context context, String skinName) {
        String path = getSkinPath(context, skinName);
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(path, 0);
        if (info == null || info.applicationInfo == null) {
            return null;
        }
        info.applicationInfo.sourceDir = path;
        info.applicationInfo.publicSourceDir = path;
        try {
            Resources resources = pm.getResourcesForApplication(info.applicationInfo);
            SkinCompatResources.getInstance().setupSkin(resources, info.packageName, skinName, this);
            return skinName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * @return the path of the skin package file for {@code skinName}, or null if there is none
     */
    protected abstract String getSkinPath(Context context, String skinName);
}
