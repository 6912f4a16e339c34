/*
 * Checks what the app forwards to a linked watch: notifications from known apps, call states, new
 * text messages, the real-time step switch around leaving and re-entering the app, and three debug
 * screens. Each test links a watch through the base class, sets the on/off switches kept in
 * SaveKeyValues, triggers the event, then reads back the frames the watch received. pushes and
 * stepSwitches idle the main looper so queued sends are delivered, then filter frames by fixed
 * byte positions. Because the frames list keeps every frame since linking, later checks count all
 * pushes so far.
 */
package app.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.debug.LocalFunctionTestActivity;
import app.debug.MessageNotificationTestActivity;
import app.debug.ServiceNotificationTestActivity;
import standin.watch.StandInWatch;
import testsupport.AppTest;
import xfkj.elvalia.R;
import xfkj.elvalia.utils.Constant;
import xfkj.elvalia.utils.SaveKeyValues;

public class NotificationPushTest extends AppTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /** The pushes the watch received, each as "key app type text". */
    private static List<String> pushes(StandInWatch watch) {
        // Running the main looper up to ten seconds ahead lets queued sends reach the watch before
        // the frames are read.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        List<String> pushes = new ArrayList<>();
        for (byte[] f : watch.frames()) {
            // Keeps frames of at least ten bytes whose byte 3 is 0x12 and whose byte 5 is 0x11 or
            // 0x12. Bytes print as signed decimals, so 0x11 shows as 17. The text starts at byte
            // 10: a frame whose bytes 5, 8 and 9 are 0x11, 8 and 0, followed by Ann:hi, prints as
            // 17 8 0 Ann:hi.
            if (f.length >= 10 && f[3] == 0x12 && (f[5] == 0x11 || f[5] == 0x12)) {
                pushes.add(f[5] + " " + f[8] + " " + f[9] + " " + new String(f, 10, f.length - 10, StandardCharsets.UTF_8));
            }
        }
        return pushes;
    }

    /** The real-time step switch values the watch received, in order. */
    private static List<Byte> stepSwitches(StandInWatch watch) {
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        List<Byte> values = new ArrayList<>();
        for (byte[] f : watch.frames()) {
            // Keeps frames whose byte 3 is 0x15 and byte 5 is 6; the switch value is their last
            // byte.
            if (f[3] == 0x15 && f[5] == 6) {
                values.add(f[f.length - 1]);
            }
        }
        return values;
    }

    private static StatusBarNotification posted(String pkg, String title, String text) {
        Notification n = new Notification();
        n.extras.putCharSequence(Notification.EXTRA_TITLE, title);
        n.extras.putCharSequence(Notification.EXTRA_TEXT, text);
        // Builds a posted notification for the package with only a title and text, id 1 and the
        // current user, which is all the pusher reads here.
        return new StatusBarNotification(pkg, pkg, 1, null, 0, 0, n, Process.myUserHandle(), null, 0);
    }

    @Test
    public void aKnownAppsNotificationIsPushedWhileItsSwitchIsOn() throws Exception {
        StandInWatch watch = linkWatch();
        NotificationPusher pusher = Robolectric.buildService(NotificationPusher.class).create().get();
        // Each app has its own switch key. A value of 1 lets its notifications through, and the
        // pushed text is the title and text joined by a colon.
        SaveKeyValues.putStringValues("WhatsappState", "1");
        pusher.onNotificationPosted(posted("com.whatsapp", "Ann", "hi"));
        assertEquals(Arrays.asList("17 8 0 Ann:hi"), pushes(watch));

        // Nothing is sent when the switch is off or the package is not one the pusher knows.
        // sendNotifyPush reports false for a disabled app, so the total stays at one push.
        SaveKeyValues.putStringValues("WhatsappState", "0");
        pusher.onNotificationPosted(posted("com.whatsapp", "Ann", "again"));
        pusher.onNotificationPosted(posted("com.example.unknown", "Bob", "hello"));
        SaveKeyValues.putStringValues("WechatState", "0");
        assertFalse(NotificationPusher.sendNotifyPush("com.tencent.mm", "x", 0));
        assertEquals(1, pushes(watch).size());
    }

    @Test
    public void anIncomingCallIsPushedWithEachCallState() throws Exception {
        StandInWatch watch = linkWatch();
        // The permission is granted before startSmsService starts listening. Ringing through the
        // telephony shadow then yields one push carrying the number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SaveKeyValues.putStringValues("CallState", "1");
        Constant.mService.startSmsService();
        ShadowLooper.idleMainLooper();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "5551234");
        assertEquals(Arrays.asList("18 0 1 5551234"), pushes(watch));

        // Later states carry the number only where the system gives it; the end of a call is sent without one too.
        CallStateListener listener = new CallStateListener();
        // A listener called directly shows each state's output. Ringing prints 18 with state 1,
        // off-hook prints 17 with 2, and idle prints 17 with 0, matching the TelephonyManager
        // constants. An empty or null number is sent as empty text.
        listener.onCallStateChanged(TelephonyManager.CALL_STATE_OFFHOOK, "5551234");
        listener.onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, "5551234");
        listener.onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, "");
        listener.onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, null);
        listener.onCallStateChanged(TelephonyManager.CALL_STATE_RINGING, "5551234");
        assertEquals(Arrays.asList("18 0 1 5551234", "17 0 2 5551234", "17 0 0 5551234", "17 0 0 ", "17 0 0 ", "18 0 1 5551234"), pushes(watch));

        // Turning CallState off stops further call pushes, so the count stays at the six above.
        SaveKeyValues.putStringValues("CallState", "0");
        listener.onCallStateChanged(TelephonyManager.CALL_STATE_RINGING, "5559999");
        assertEquals(6, pushes(watch).size());
    }

    /** Stand-in for the phone's SMS provider: its inbox holds one message. */
    public static class SmsInbox extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"address", "body", "date"});
            cursor.addRow(new Object[]{"5551234", "see you at 8", "1700000000000"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Test
    public void aNewSmsIsPushedAsSenderAndBody() throws Exception {
        StandInWatch watch = linkWatch();
        Robolectric.setupContentProvider(SmsInbox.class, "sms");
        Robolectric.buildService(NotificationPusher.class).create();
        SaveKeyValues.putStringValues("SMSState", "1");
        Constant.mService.startSmsService();
        ShadowLooper.idleMainLooper();
        // Signalling a change on the inbox makes the app query the provider. It then pushes the
        // sender and body joined by a colon, printed as 17 with fields 1 and 0.
        app.getContentResolver().notifyChange(Uri.parse("content://sms/inbox/7"), null);
        assertEquals(Arrays.asList("17 1 0 5551234:see you at 8"), pushes(watch));
    }

    @Test
    public void leavingTheAppStopsRealTimeStepsAndSetsTheKeepAliveAlarmComingBackUndoesIt() throws Exception {
        StandInWatch watch = linkWatch();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.FOREGROUND_SERVICE_CONNECTED_DEVICE");
        noScreenStarted();
        ActivityController<ServiceNotificationTestActivity> screen =
                Robolectric.buildActivity(ServiceNotificationTestActivity.class).setup();
        // Drains the services started during setup, so the next started service checked below
        // comes from leaving the app.
        while (nextStartedService() != null) {
        }
        // Counting switches before leaving lets the check find the first switch sent after it.
        int before = stepSwitches(watch).size();
        // Pausing and stopping the only screen puts the app in the background. The app is expected
        // to send a 0 switch, schedule one alarm and start NotificationPusher.
        screen.pause().stop();
        ShadowLooper.idleMainLooper();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull(alarm);
        long in = alarm.getTriggerAtMs() - System.currentTimeMillis();
        // The alarm must fire between 29 and 30 minutes from now. The lower bound leaves room for
        // time spent since it was set; for example, a trigger 1,799,000 ms away passes.
        assertTrue("fires in " + in, in > 29 * 60 * 1000L && in <= 30 * 60 * 1000L);
        assertEquals(NotificationPusher.class.getName(), nextStartedService().getComponent().getClassName());

        screen.start().resume();
        // Coming back sends 1 as the latest switch, after the 0 sent when leaving, and cancels the
        // alarm.
        List<Byte> switches = stepSwitches(watch);
        // Earlier tests' apps stay registered with blankj too, so each switch may come more than once.
        assertEquals(0, (int) switches.get(before));
        assertEquals(1, (int) switches.get(switches.size() - 1));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    private static android.content.Intent nextStartedService() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    @Test
    public void theMessageTestScreenPushesTheTappedApp() throws Exception {
        StandInWatch watch = linkWatch();
        SaveKeyValues.putStringValues("WhatsappState", "1");
        MessageNotificationTestActivity screen = Robolectric.buildActivity(MessageNotificationTestActivity.class).setup().visible().get();
        RecyclerView list = screen.findViewById(R.id.rv_list);
        list.measure(0, 0);
        // A 1080 by 4000 layout binds enough rows that position 4 has a view holder;
        // findViewHolderForAdapterPosition returns null for rows that are not bound.
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.tv_content).performClick();
        // The row's tap pushes hello world with the same 17 and 8 as the com.whatsapp notification
        // in the first test, and that app's switch is turned on first.
        assertEquals(Arrays.asList("17 8 0 hello world"), pushes(watch));
    }

    @Test
    public void theServiceTestScreenRepostsTheServiceNotification() throws Exception {
        linkWatch();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing earlier notifications means the one found by id was posted by the button.
        nm.cancelAll();
        ServiceNotificationTestActivity screen = Robolectric.buildActivity(ServiceNotificationTestActivity.class).setup().get();
        screen.findViewById(R.id.btn_test_connected).performClick();
        Notification n = shadowOf(nm).getNotification(NotificationHelper.SERVICE_NOTIFICATION_ID);
        // The reposted service notification shows the linked watch's NAME as its text.
        assertEquals(StandInWatch.NAME, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void theLocalFunctionScreenSendsMediaKeys() {
        LocalFunctionTestActivity screen = Robolectric.buildActivity(LocalFunctionTestActivity.class).setup().get();
        // The buttons sit two levels under the content root, and children 7 and 6 of that column
        // are tapped in that order.
        ViewGroup column = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        column = (ViewGroup) column.getChildAt(0);
        column.getChildAt(7).performClick();
        column.getChildAt(6).performClick();
        List<KeyEvent> keys = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getDispatchedMediaKeyEvents();
        // Two taps give four key events: the first is media next, from child 7, and the last is
        // play-pause, from child 6.
        assertEquals(4, keys.size());
        assertEquals(KeyEvent.KEYCODE_MEDIA_NEXT, keys.get(0).getKeyCode());
        assertEquals(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, keys.get(3).getKeyCode());
    }
}
