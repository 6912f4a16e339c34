package xfkj.elvalia.utils;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

/**
 * Notification settings of the app.
 */
public class NotificationUtil {

    /** Opens the system page where the user turns this app's notifications on. */
    public static void openPush(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        activity.startActivity(intent);
    }
}
