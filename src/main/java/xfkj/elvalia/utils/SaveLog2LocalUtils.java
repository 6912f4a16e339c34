package xfkj.elvalia.utils;

/**
 * Where the app's cache logs are kept (the debug hub shares every file in it).
 */
public class SaveLog2LocalUtils {

    public static final String CACHE_PATH = PathUtils.getOtherDir() + "log";
}
