package xfkj.elvalia.utils;

import com.blankj.utilcode.util.FileUtils;

/**
 * Removes files the app no longer needs.
 */
public class DeleteFileUtil {

    /**
     * Deletes the file, or the folder with all it holds, at path.
     *
     * @return true when nothing is left at path
     */
    public static boolean deleteFile(String path) {
        return FileUtils.delete(path);
    }
}
