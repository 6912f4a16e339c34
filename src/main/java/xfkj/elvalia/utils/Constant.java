package xfkj.elvalia.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import app.ble.PushSupport;

/**
 * Process-wide state shared by the screens, the BLE service and the helpers.
 */
public class Constant {
    /**
     * Main-thread handler; the application replaces it with its own in onCreate.
     */
    public static Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The app's root folder, set by the application at start up.
     */
    public static String RootPath = "";
    /**
     * Watch link state: -2 no adapter, -1 Bluetooth off, 0 not connected, 1 connected.
     */
    public static int BleState = 0;
    /**
     * The running BLE service; it sets itself here when it is created.
     */
    public static PushSupport mService;
    /**
     * True while the data sync with the watch after start up is running.
     */
    public static boolean isGetDataLoading = false;
    /**
     * Whether an app update may still be offered; cleared when the user declines one.
     */
    public static boolean isUpdateTips = true;
    public static boolean isDeubg = false;
    public static int otaState = 0;
    /**
     * Heart rate test state: true starts the measurement on the watch, false stops it.
     */
    public static boolean hearting = false;
    /**
     * The loading dialog of the screen that is waiting for a watch reply.
     */
    public static Dialog dialog;
    /**
     * True when the watch-face list was opened from the watch to pick a picture.
     */
    public static boolean isDeviceChoicePic = false;
    /**
     * Update check URL; %d is the app's version code. It points at this machine.
     */
    public static String check_version_url = "http://127.0.0.1:8360/app/checkVersion?versionCode=%d";
    /**
     * SaveKeyValues key of the TikTok message push switch.
     */
    public static final String MESSAGE_NOTIFICATION_KEY_TIKTOK = "MSG_NOTIFY_STATE_TIKTOK";

    /**
     * The installed app's version name, or "" when it cannot be read.
     */
    public static String getLocalVersionName(Context context) {
        if (context == null) return "";
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
