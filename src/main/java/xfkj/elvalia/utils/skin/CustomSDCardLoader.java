package xfkj.elvalia.utils.skin;

import android.content.Context;

import java.io.File;

import skin.support.load.SkinSDCardLoader;

/**
 * Loads a skin package (an APK holding only resources) named by the skin name from the skin
 * directory on storage, {@link #getSkinDir(Context)}.
 */
public class CustomSDCardLoader extends SkinSDCardLoader {

    public static final int SKIN_LOADER_STRATEGY_SDCARD = Integer.MAX_VALUE;

    /**
     * The directory skin files are put in: "skins" in the app's external files directory, or in
     * its internal files directory when external storage is not available.
     */
    public static File getSkinDir(Context context) {
        File dir = context.getExternalFilesDir("skins");
        return dir != null ? dir : new File(context.getFilesDir(), "skins");
    }

    @Override
    protected String getSkinPath(Context context, String skinName) {
        return new File(getSkinDir(context), skinName).getAbsolutePath();
    }

    @Override
    public int getType() {
        return SKIN_LOADER_STRATEGY_SDCARD;
    }
}
