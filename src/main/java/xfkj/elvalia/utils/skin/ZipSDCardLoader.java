package xfkj.elvalia.utils.skin;

import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Loads a skin shipped as a zip in the skin directory ({@link CustomSDCardLoader#getSkinDir}): the
 * zip is unpacked into the cache and the skin package (".skin" or ".apk") inside it is loaded.
 */
public class ZipSDCardLoader extends CustomSDCardLoader {

    public static final int SKIN_LOADER_STRATEGY_ZIP = Integer.MAX_VALUE - 1;

    private static final String TAG = "ZipSDCardLoader";

    @Override
    protected String getSkinPath(Context context, String skinName) {
        File zip = new File(getSkinDir(context), skinName);
        if (!zip.isFile()) {
            return null;
        }
        // A fresh directory per zip, so files of an older version of the skin are not picked up.
        File outDir = new File(new File(context.getCacheDir(), "skins"), zip.getName() + "_unzip");
        FileUtils.delete(outDir);
        try {
            List<File> files = ZipUtils.unzipFile(zip, outDir);
            if (files != null) {
                for (File file : files) {
                    String name = file.getName().toLowerCase();
                    if (file.isFile() && (name.endsWith(".skin") || name.endsWith(".apk"))) {
                        return file.getAbsolutePath();
                    }
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "unzip " + zip, e);
        }
        return null;
    }

    @Override
    public int getType() {
        return SKIN_LOADER_STRATEGY_ZIP;
    }
}
