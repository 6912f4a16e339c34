package app.ble;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.StringUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import app.ble.manager.ProtocolPacker;
import xfkj.elvalia.utils.Constant;
import xfkj.elvalia.utils.MySPUtils;
import xfkj.elvalia.utils.SaveKeyValues;

/**
 * Forwards the notifications of known message apps to the watch, and is the single push path for
 * SMS (SmsObserver, "app.mms") and calls (CallStateListener, "com.android.incallui_deldel").
 * <p>
 * A push is ProtocolPacker.getSendPushRemindValue: key 0x12 for a ringing call (type 1), else
 * 0x11, with the value {@code [app id][type][UTF-8 text]}. The app id is the app's place in the
 * push-switch bytes of ProtocolPacker.getSetCallRemindValue, and an app is pushed only while the
 * switch that method sends for it is on; apps outside that list are not pushed.
 */
public class NotificationPusher extends NotificationListenerService {
    private static final String TAG = "NotificationPusher";
    public static final String PKG_SMS = "app.mms";
    public static final String PKG_CALL = "com.android.incallui_deldel";
    /** Longest text sent, in UTF-8 bytes. */
    private static final int MAX_TEXT_BYTES = 180;
    /** Slots from here on are sent by getSetCallRemindValue only when the push resource is long enough. */
    private static final int FIRST_EXTENDED_SLOT = 11;

    /** Package and switch key per slot of getSetCallRemindValue; a null key means no switch. */
    private static final String[][] SLOTS = {
            {PKG_CALL, "CallState"},
            {PKG_SMS, "SMSState"},
            {"com.tencent.mm", "WechatState"},
            {"com.tencent.mobileqq", "QQState"},
            {"com.facebook.katana", "FaceBookState"},
            {"com.twitter.android", "TwitterState"},
            {"com.skype.raider", "SkypeState"},
            {"jp.naver.line.android", "LineState"},
            {"com.whatsapp", "WhatsappState"},
            {"com.kakao.talk", "KakaoTalkState"},
            {null, null}, // e-mail
            {"com.linkedin.android", "linkdedInState"},
            {null, null}, // WeChat moments
            {"com.zhiliaoapp.musically", Constant.MESSAGE_NOTIFICATION_KEY_TIKTOK},
            {"org.telegram.messenger", "INSTATE_TELEGRAM"},
            {"ru.ok.android", "INSTATE_OK_RU"},
            {"com.vkontakte.android", "INSTATE_VK"},
            {"ru.gostinder", "INSTATE_TEN_CHAT"},
            {"com.viber.voip", "MSG_NOTIFY_STATE_VIBER"},
            {"com.facebook.orca", "MSG_NOTIFY_STATE_MESSENGER"},
    };
    private static final Map<String, Integer> APP_IDS = new HashMap<>();

    static {
        for (int i = 0; i < SLOTS.length; i++) {
            if (SLOTS[i][0] != null) {
                APP_IDS.put(SLOTS[i][0], i);
            }
        }
    }

    private static NotificationPusher instance;
    private String lastPosted;

    /** The running listener service, or null. */
    public static NotificationPusher getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Started with startForegroundService (ServiceUtils.startService), so it must go foreground.
        // It shares the BLE service's notification id; that service then puts its own text back.
        NotificationHelper.notification(this);
        if (Constant.mService != null) {
            NotificationHelper.notification(Constant.mService);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (sbn == null || !APP_IDS.containsKey(sbn.getPackageName())) {
            return;
        }
        Notification notification = sbn.getNotification();
        if (notification == null || (notification.flags & Notification.FLAG_ONGOING_EVENT) != 0
                || (notification.flags & Notification.FLAG_GROUP_SUMMARY) != 0) {
            return;
        }
        String content = getContent(notification);
        if (StringUtils.isTrimEmpty(content)) {
            return;
        }
        // Apps re-post the same notification when it is updated; push it once.
        String posted = sbn.getPackageName() + "|" + content;
        if (posted.equals(lastPosted)) {
            return;
        }
        lastPosted = posted;
        sendNotifyPush(sbn.getPackageName(), content, 0);
    }

    /** "title:text", as SmsObserver formats "sender:body"; falls back to the ticker text. */
    private static String getContent(Notification notification) {
        Bundle extras = notification.extras;
        CharSequence title = extras == null ? null : extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence text = extras == null ? null : extras.getCharSequence(Notification.EXTRA_TEXT);
        if (TextUtils.isEmpty(text)) {
            text = notification.tickerText;
        }
        if (TextUtils.isEmpty(text)) {
            return TextUtils.isEmpty(title) ? null : title.toString();
        }
        return TextUtils.isEmpty(title) ? text.toString() : title + ":" + text;
    }

    /**
     * Pushes a message or call state to the watch.
     *
     * @param packageName the app's package, "app.mms" for SMS, "com.android.incallui_deldel" for calls
     * @param content     the text shown on the watch
     * @param type        0 message (or call idle), 1 call ringing, 2 call off-hook
     * @return true when the frame was handed to the BLE service
     */
    public static boolean sendNotifyPush(String packageName, String content, int type) {
        Integer appId = packageName == null ? null : APP_IDS.get(packageName);
        if (appId == null) {
            Log.i(TAG, "unknown app, not pushed: " + packageName);
            return false;
        }
        if (!isPushOn(appId)) {
            Log.i(TAG, "push switched off: " + packageName);
            return false;
        }
        if (Constant.BleState != 1 || Constant.mService == null) {
            Log.i(TAG, "watch not connected, not pushed: " + packageName);
            return false;
        }
        byte[] text = cut(content == null ? "" : content);
        byte[] value = new byte[text.length + 2];
        value[0] = (byte) (int) appId;
        value[1] = (byte) type;
        System.arraycopy(text, 0, value, 2, text.length);
        Constant.mService.commandPoolWrite(ProtocolPacker.getSendPushRemindValue(type, value),
                "消息推送:" + packageName);
        return true;
    }

    /**
     * Whether the switch getSetCallRemindValue sends for the slot is on: "0" (the default) is off,
     * and a slot beyond the watch's push resource is not sent, so it counts as off.
     */
    private static boolean isPushOn(int slot) {
        if (slot >= FIRST_EXTENDED_SLOT && StringUtils.length(MySPUtils.getPushResource()) <= slot * 2) {
            return false;
        }
        String key = SLOTS[slot][1];
        if (key == null) {
            return true;
        }
        try {
            return Integer.parseInt(SaveKeyValues.getStringValues(key, "0").trim()) != 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** UTF-8 bytes of the text, cut to MAX_TEXT_BYTES without splitting a character. */
    private static byte[] cut(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        if (bytes.length <= MAX_TEXT_BYTES) {
            return bytes;
        }
        int end = MAX_TEXT_BYTES;
        while (end > 0 && (bytes[end] & 0xC0) == 0x80) {
            end--;
        }
        byte[] result = new byte[end];
        System.arraycopy(bytes, 0, result, 0, end);
        return result;
    }

    /**
     * Disables and re-enables this component, which makes the system unbind and bind the
     * notification listener again (it is not rebound by itself after the app was killed).
     */
    public static void toggleNotificationListenerService(Context context) {
        PackageManager pm = context.getPackageManager();
        ComponentName component = new ComponentName(context, NotificationPusher.class);
        pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }
}
