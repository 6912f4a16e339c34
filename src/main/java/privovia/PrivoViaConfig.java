package privovia;

import android.net.Uri;

import xfkj.elvalia.utils.MySPUtils;
import xfkj.elvalia.utils.PathUtils;

/**
 * Debug switches of the watch-face store.
 */
public class PrivoViaConfig {

    /** Paid watch faces are treated as debug ones while this is on. */
    public static boolean isDebugCharge = false;

    private static boolean sPrivoViaDebug = false;

    public static void setPrivoViaDebug(boolean debug) {
        sPrivoViaDebug = debug;
    }

    /** Folder of the original watch-face files kept while debugging. */
    public static String getDebugWatchOriginalDir() {
        return PathUtils.getPrivoViaPath() + "original";
    }

    /** Query string of the store's pay page: the signed-in email and the bound watch. */
    public static String getPayH5Params() {
        return "email=" + Uri.encode(MySPUtils.getCacheEmail()) + "&mac=" + Uri.encode(MySPUtils.getBluetoothAddress());
    }
}
