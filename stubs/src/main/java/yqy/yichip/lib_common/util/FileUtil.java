// Stand-in for the YiChip common library's file helper, a private vendor library that no registry
// serves: the three checks CacheUtil calls, done on the file system.
package yqy.yichip.lib_common.util;

import java.io.File;
import java.io.IOException;

public class FileUtil {

    public static boolean createOrExistsDir(String dir) {
        File f = new File(dir);
        return f.isDirectory() || f.mkdirs();
    }

    public static boolean createOrExistsFile(File file) {
        if (file.isFile()) {
            return true;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }
}
