/*
 * Schedules one-shot and repeating alarms that fire a broadcast with the action "setAlarmAction",
 * cancels them, and handles that broadcast in a static receiver. Every schedule or cancel call
 * goes through getAlarmManager, which asks RegisterReceiverHelper to register alarmReceiver each
 * time before returning the system service. An alarm is identified by its request code and action:
 * cancelAlarmBroadcast rebuilds the same PendingIntent to find the one a send method created. When
 * the alarm fires, the receiver starts the notify service and queries the connected BLE state.
 * Separate helpers check and request the exact-alarm permission on Android 12 and later.
 */
package xfkj.elvalia.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;

import app.ble.manager.BleConnectManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;

import app.ElvaLiaApplication;

public class AlarmManagers{
    private static final String TAG = "AlarmManagers";
    public static final String alarmAction = "setAlarmAction";
    /**
     * Registration is a side effect here, so the receiver is in place before any alarm is set or
     * cancelled.
     */
    public static AlarmManager getAlarmManager() {
        regAlarmReceiver(true);
        return (AlarmManager) ElvaLiaApplication.getContext().getSystemService(Context.ALARM_SERVICE);

    }


    public static void sendAlarmBroadcast(int requestCode,int type,long duration) {
        AlarmManager alarm = getAlarmManager();
        Intent intent = new Intent();
        intent.setAction(alarmAction);

        // From Android 12 (S) a PendingIntent must declare its mutability, hence FLAG_IMMUTABLE;
        // FLAG_UPDATE_CURRENT reuses an existing matching intent with the same request code. Older
        // versions pass no flags.
        PendingIntent pi ;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            pi = PendingIntent.getBroadcast(ElvaLiaApplication.getContext(), requestCode, intent, PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);
        }else{
            pi = PendingIntent.getBroadcast(ElvaLiaApplication.getContext(), requestCode, intent, 0);
        }
        // On API 19 and later set() lets the system batch delivery, so the trigger time is not
        // exact.
        alarm.set(type, triggerAt(type, duration), pi);
    }

    /**
     * Cancelling works only with the request code used when scheduling: cancelAlarmBroadcast(1)
     * removes an alarm set with code 1, while code 2 leaves it in place. The flags do not take
     * part in the match.
     */
    public static void cancelAlarmBroadcast(int requestCode) {
        AlarmManager alarm = getAlarmManager();
        Intent intent = new Intent();
        intent.setAction(alarmAction);

        PendingIntent pi ;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            pi = PendingIntent.getBroadcast(ElvaLiaApplication.getContext(), requestCode, intent, PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);
        }else{
            pi = PendingIntent.getBroadcast(ElvaLiaApplication.getContext(), requestCode, intent, 0);
        }
        alarm.cancel(pi);
    }

    public static void sendRepeatAlarmBroadcast(int requestCode, int type, long duration, long intervel) {
        AlarmManager alarm = getAlarmManager();
        Intent intent = new Intent();
        intent.setAction(alarmAction);

        PendingIntent pi ;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            pi = PendingIntent.getBroadcast(ElvaLiaApplication.getContext(), requestCode, intent, PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);
        }else{
            pi = PendingIntent.getBroadcast(ElvaLiaApplication.getContext(), requestCode, intent, 0);
        }
        // The first broadcast fires at triggerAt(type, duration), then every intervel milliseconds
        // until cancelled.
        alarm.setRepeating(type, triggerAt(type, duration), intervel, pi);
    }

    /** The alarm manager wants an absolute time: now on the type's clock plus the duration. */
    private static long triggerAt(int type, long duration) {
        // RTC_WAKEUP and RTC are the two lowest type constants, so type <= RTC picks wall-clock
        // time; the ELAPSED_REALTIME types use time since boot. For example,
        // ELAPSED_REALTIME_WAKEUP with duration 30000 fires 30 s after the current
        // elapsedRealtime().
        return (type <= AlarmManager.RTC ? System.currentTimeMillis() : SystemClock.elapsedRealtime()) + duration;
    }

    /**
     * true registers alarmReceiver for the alarm action; false unregisters it, and
     * Context.unregisterReceiver throws IllegalArgumentException if the receiver is not
     * registered.
     */
    public static void regAlarmReceiver(boolean action) {
        if (action) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(alarmAction);
            RegisterReceiverHelper.registerReceiver(ElvaLiaApplication.getContext(), alarmReceiver, filter);
        } else {
            ElvaLiaApplication.getContext().unregisterReceiver(alarmReceiver);
        }
    }

    /**
     * One static receiver instance serves every alarm, whatever its request code, so it cannot
     * tell the scheduled alarms apart.
     */
    private static BroadcastReceiver alarmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the alarm action restarts the notify service and triggers the BLE state query.
            if (action.equals(alarmAction)) {
                ElvaLiaApplication.Logdebug(TAG,"监听闹钟定时广播--action-->"+action);
                ElvaLiaApplication.startNotifyService(context);
                BleConnectManager.getInstance().getConnetedBleState();
            }
        }
    };

    /**
     * Before Android 12 exact alarms need no grant from the user, so the method reports true
     * there.
     */
    public static boolean hasRequirePermission() {
        AlarmManager alm = (AlarmManager) Utils.getApp().getSystemService(Context.ALARM_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            return alm.canScheduleExactAlarms();
        }
        return true;
    }

    /**
     * Opens the system settings page where the user allows exact alarms for this package. The
     * intent action exists only from Android 12, the same level hasRequirePermission checks.
     */
    public static void requireAlarmPermission() {
        Uri packageURI = Uri.parse("package:" + AppUtils.getAppPackageName());
        Intent intent = new Intent(android.provider.Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, packageURI);
        ActivityUtils.startActivity(intent);
    }


}
