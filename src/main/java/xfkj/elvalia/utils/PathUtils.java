package xfkj.elvalia.utils;

import android.app.Application;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.Utils;

import java.io.File;

/**
 * The app's folders. They live under the app's external files folder, or under its internal files
 * folder when no external storage is mounted, and are created on first use.
 */
public class PathUtils {
    private static final String CRASH = "crash";
    private static final String OTA = "ota";
    private static final String PRIVO_VIA = "privovia";
    private static final String CAMERA = "camera";
    private static final String OTHER = "other";

    /**
     * The folder all the others live in.
     */
    static File getRootDir() {
        Application app = Utils.getApp();
        File root = app.getExternalFilesDir(null);
        if (root == null) {
            root = app.getFilesDir();
        }
        return root;
    }

    private static String getDir(String name) {
        File dir = new File(getRootDir(), name);
        FileUtils.createOrExistsDir(dir);
        return dir.getAbsolutePath();
    }

    /**
     * Crash logs written by CrashUtils.
     */
    public static String getCrashDir() {
        return getDir(CRASH);
    }

    /**
     * Firmware files for the watch upgrade (no trailing separator).
     */
    public static String getOTADir() {
        return getDir(OTA);
    }

    /**
     * Downloaded watch faces, ending with a separator so a file name can be appended.
     */
    public static String getPrivoViaPath() {
        return getDir(PRIVO_VIA) + File.separator;
    }

    /**
     * Pictures saved by the app, such as QR codes (no trailing separator).
     */
    public static String getCameraDir() {
        return getDir(CAMERA);
    }

    /**
     * Everything else (logs, converted pictures), ending with a separator.
     */
    public static String getOtherDir() {
        return getDir(OTHER) + File.separator;
    }

    /**
     * Creates every folder; true when all of them exist afterwards.
     */
    static boolean createAllDirs() {
        String[] dirs = {getCrashDir(), getOTADir(), getPrivoViaPath(), getCameraDir(), getOtherDir()};
        for (String dir : dirs) {
            if (!FileUtils.isDir(dir)) {
                return false;
            }
        }
        return true;
    }
}
