/*
 * Keeps the app's notification channels and its notifications. notification() builds the BLE
 * service's ongoing notification from Constant.BleState and the service's connected watch, then
 * calls startForeground with it. Each call reuses SERVICE_NOTIFICATION_ID, so a later call
 * replaces the text of an earlier one. Chat notifications go to a separate high-importance channel
 * under an id the caller picks; clearChatNotification takes the same id. Every builder path first
 * calls initNotificationChannels, so callers need no set-up order.
 */
package app.ble;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import xfkj.elvalia.R;
import xfkj.elvalia.utils.Constant;

/**
 * Notification channels and notifications of the app: the silent foreground notification of the
 * BLE service (shows the watch link) and chat message notifications.
 */
public class NotificationHelper {

    private static final String TAG = "NotificationHelper";
    /** Silent, low-importance channel of the BLE service's foreground notification. */
    public static final String CHANNEL_SERVICE = "elvalia_ble_service";
    /** Channel of chat messages. */
    public static final String CHANNEL_CHAT = "elvalia_chat";
    /**
     * Used by every notification() call, whichever service passes itself, so the last caller
     * decides what is shown.
     */
    public static final int SERVICE_NOTIFICATION_ID = 1001;

    /**
     * Called before each notification is built; creating a channel whose id already exists does
     * not change the importance or sound it already has.
     */
    public static void initNotificationChannels(Context context) {
        // Channels exist only from Android 8 (O); before that the channel id given to the builder
        // is ignored.
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        String appName = context.getString(R.string.app_name);
        NotificationChannel service = new NotificationChannel(CHANNEL_SERVICE, appName, NotificationManager.IMPORTANCE_LOW);
        // A null sound with null attributes makes the channel silent.
        service.setSound(null, null);
        service.enableVibration(false);
        service.setShowBadge(false);
        nm.createNotificationChannel(service);
        NotificationChannel chat = new NotificationChannel(CHANNEL_CHAT, appName, NotificationManager.IMPORTANCE_HIGH);
        nm.createNotificationChannel(chat);
    }

    /**
     * Builds the service's notification from the current link state and puts the service in the
     * foreground with it (calling it again updates the text).
     *
     * @return the notification, or null for a null service
     */
    public static Notification notification(Service service) {
        if (service == null) {
            return null;
        }
        initNotificationChannels(service);
        String text = null;
        // Only a BaseBleService with a ready link (BleState 1) shows a watch name; any other
        // service, such as the notification listener, gets the "unconnected" text.
        if (Constant.BleState == 1 && service instanceof BaseBleService) {
            text = ((BaseBleService) service).getConnectedDeviceName();
        }
        // getConnectedDeviceName returns null while the link is not ready, which also lands here.
        if (text == null) {
            text = service.getString(R.string.unconnected);
        }
        // setOnlyAlertOnce keeps each text update under the same id from alerting again.
        Notification notification = new NotificationCompat.Builder(service, CHANNEL_SERVICE)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(service.getString(R.string.app_name))
                .setContentText(text)
                .setContentIntent(launchIntent(service))
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setSound(null)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .build();
        try {
            // 34 is Android 14, where startForeground needs the service type as well.
            if (Build.VERSION.SDK_INT >= 34) {
                service.startForeground(SERVICE_NOTIFICATION_ID, notification,
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE);
            } else {
                service.startForeground(SERVICE_NOTIFICATION_ID, notification);
            }
        } catch (Exception e) {
            // Android 12+ refuses from the background; 14+ also without the connected-device grant.
            Log.w(TAG, "startForeground: " + e);
        }
        // Returned even when startForeground threw, so the caller still gets the built
        // notification.
        return notification;
    }

    /** Opens the app's notification settings when its notifications are switched off. */
    public static void checkNotificationSettings(Context context) {
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            return;
        }
        Intent intent;
        // From Android 8 the per-app notification settings page exists; older versions fall back
        // to the app's details page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        // The context may not be an activity, and starting an activity from a non-activity context
        // needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Shows a chat message; a tap opens {@code activity}. A live notification stays until cleared,
     * any other one goes away when tapped.
     */
    public static void sendChatNotification(Context context, int notiId, String msg, Class<?> activity, boolean isLive) {
        initNotificationChannels(context);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_CHAT)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(msg)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setOngoing(isLive)
                .setAutoCancel(!isLive);
        // With a null activity there is no content intent, so a tap opens nothing.
        if (activity != null) {
            Intent intent = new Intent(context, activity);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // notiId is the request code, so each id keeps its own PendingIntent;
            // FLAG_UPDATE_CURRENT refreshes the intent when the same id is sent again.
            builder.setContentIntent(PendingIntent.getActivity(context, notiId, intent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        }
        try {
            NotificationManagerCompat.from(context).notify(notiId, builder.build());
        } catch (SecurityException e) {
            Log.w(TAG, "no notification permission");
        }
    }

    public static void clearChatNotification(Context context, int notiId) {
        NotificationManagerCompat.from(context).cancel(notiId);
    }

    private static PendingIntent launchIntent(Context context) {
        // Null when the package has no launcher activity; the service notification then has no tap
        // action.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return null;
        }
        return PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
