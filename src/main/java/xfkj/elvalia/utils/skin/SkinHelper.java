package xfkj.elvalia.utils.skin;

import android.content.Context;
import android.util.Log;

import java.io.File;

import skin.support.SkinCompatManager;
import xfkj.elvalia.utils.MySPUtils;

/**
 * Switches between the app's default look and the skin found on storage. The skin is
 * {@link #SKIN_NAME} in {@link CustomSDCardLoader#getSkinDir}: a skin package "elvalia.skin", or a
 * zip "elvalia.zip" holding one. Without either file the default look stays.
 */
public class SkinHelper {

    public static final String SKIN_NAME = "elvalia";

    private static final String TAG = "SkinHelper";

    /**
     * Applies the saved choice ({@link MySPUtils#isChangeSkin()}): loads the skin when it is on,
     * else goes back to the default look.
     */
    public static void toggleSkin() {
        SkinCompatManager manager = SkinCompatManager.getInstance();
        if (!MySPUtils.isChangeSkin()) {
            manager.restoreDefaultTheme();
            return;
        }
        File skin = findSkinFile(manager.getContext());
        if (skin == null) {
            Log.w(TAG, "no skin file in " + CustomSDCardLoader.getSkinDir(manager.getContext()));
            manager.restoreDefaultTheme();
            return;
        }
        int strategy = skin.getName().endsWith(".zip")
                ? ZipSDCardLoader.SKIN_LOADER_STRATEGY_ZIP : CustomSDCardLoader.SKIN_LOADER_STRATEGY_SDCARD;
        manager.loadSkin(skin.getName(), new SkinCompatManager.SkinLoaderListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess() {
                Log.i(TAG, "skin loaded: " + skin.getName());
            }

            @Override
            public void onFailed(String errMsg) {
                Log.w(TAG, "skin " + skin.getName() + " not loaded: " + errMsg);
            }
        }, strategy);
    }

    /**
     * @return true while the default look is in use (no skin loaded)
     */
    public static boolean isRestoreDefaultTheme() {
        return SkinCompatManager.getInstance().getCurSkinName().isEmpty();
    }

    /**
     * Goes back to the default look when a skin is in use although the user turned skins off or
     * its file is gone.
     */
    public static void checkAndRestoreDefaultSkin() {
        if (isRestoreDefaultTheme()) {
            return;
        }
        SkinCompatManager manager = SkinCompatManager.getInstance();
        if (!MySPUtils.isChangeSkin() || findSkinFile(manager.getContext()) == null) {
            manager.restoreDefaultTheme();
        }
    }

    /**
     * @return the skin package, else the skin zip, in the skin directory; null if neither exists
     */
    private static File findSkinFile(Context context) {
        File dir = CustomSDCardLoader.getSkinDir(context);
        File skin = new File(dir, SKIN_NAME + ".skin");
        if (skin.isFile()) {
            return skin;
        }
        File zip = new File(dir, SKIN_NAME + ".zip");
        return zip.isFile() ? zip : null;
    }
}
