package xfkj.elvalia.utils;

import com.blankj.utilcode.util.LogUtils;

/**
 * Where the app's cache logs are kept: the folder LogUtils.file writes to (the debug hub shares
 * every file in it).
 */
public class SaveLog2LocalUtils {

    public static final String CACHE_PATH = LogUtils.getConfig().getDir();
}
