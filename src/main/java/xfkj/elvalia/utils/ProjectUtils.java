package xfkj.elvalia.utils;

import android.util.Log;

import com.blankj.utilcode.util.StringUtils;

/**
 * Prepares the app's working folders for a project before the database and the rest of the start
 * up run.
 */
public class ProjectUtils {
    private static final String TAG = "ProjectUtils";

    /**
     * Creates the app's folders for the given project. Returns false when the name is blank or a
     * folder cannot be created, in which case start up must not go on.
     */
    public static boolean init(String projectName) {
        if (StringUtils.isTrimEmpty(projectName)) {
            Log.e(TAG, "no project name");
            return false;
        }
        boolean ready;
        try {
            ready = PathUtils.createAllDirs();
        } catch (RuntimeException e) {
            Log.e(TAG, "cannot create the folders: " + e);
            ready = false;
        }
        Log.i(TAG, "init " + projectName + ": " + ready);
        return ready;
    }
}
