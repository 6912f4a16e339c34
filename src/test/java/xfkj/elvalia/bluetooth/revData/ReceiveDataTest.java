/*
 * Feeds raw watch bytes to ReceiveData and checks what comes out: the acks it answers with, the
 * messages LeReceiver hands the test's handler, and what lands in the settings and the database.
 * Some tests write hex frames directly through receive; others link StandInWatch and drive real
 * screens, waiting with until or untilRunning for the app's paced writes. JUnit builds a new
 * instance for each test, so acks and messages start empty and fill in arrival order, and index 0
 * is the first message of that test.
 */
package xfkj.elvalia.bluetooth.revData;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.TimeUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.ble.manager.ProtocolPacker;
import app.bluetooth.ShareStepsActivity;
import app.bluetooth.StepsRankActivity;
import app.debug.SleepBeginActivity;
import app.navigation.MainActivity;
import app.sms.LeReceiver;
import app.veltenia.VelteNiaActivity;
import standin.watch.StandInWatch;
import testsupport.AppTest;
import xfkj.elvalia.R;
import xfkj.elvalia.db.DBHelper;
import xfkj.elvalia.model.SleepDetailsModel;
import xfkj.elvalia.model.SportDetailsModel;
import xfkj.elvalia.model.sever.reponse.QueryDataReponse;
import xfkj.elvalia.utils.MySPUtils;
import xfkj.elvalia.utils.SaveKeyValues;

public class ReceiveDataTest extends AppTest {

    /**
     * Formats today as yyyy-MM-dd for the steps query and for comparing with a stored row's date;
     * the root locale keeps the output independent of the default locale.
     */
    private static final DateFormat DAY = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
    private final List<String> acks = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();

    @Before
    public void listen() {
        // Message.obtain copies each message because the looper recycles the original once the
        // callback returns; the true returned by add marks the message handled.
        Handler handler = new Handler(Looper.getMainLooper(), msg -> messages.add(Message.obtain(msg)));
        new LeReceiver(RuntimeEnvironment.getApplication(), handler).registerLeReceiver();
    }

    /**
     * Makes these bytes the next value ReceiveData's data callback yields and records each ack as
     * hex, in order. It then idles the main looper so any message posted is delivered before the
     * asserts.
     */
    private void receive(String hex) {
        byte[] data = ConvertUtils.hexString2Bytes(hex);
        ReceiveData.getInstance().setOnData(new BaseReceiveData.OnGetData() {
            @Override
            public void onAckDataCallBack(byte[] ackData) {
                acks.add(ConvertUtils.bytes2HexString(ackData));
            }

            @Override
            public byte[] onResultValue() {
                return data;
            }
        });
        ShadowLooper.idleMainLooper();
    }

    /**
     * Reads one entry of the map a message carries as the serializable "Datas" extra of its
     * bundle.
     */
    private Object value(int index, String key) {
        return ((Map<?, ?>) messages.get(index).getData().getSerializable("Datas")).get(key);
    }

    @Test
    public void splitAndJoinedFramesAreEachAckedAndTheSleepReadIsStoredAndBroadcast() {
        // This chunk holds only part of a frame, so nothing is acked until the rest arrives.
        receive("00CD000A1A0105000501");
        assertEquals(0, acks.size());
        // This chunk completes the first frame and begins a second, which the next chunk finishes;
        // each complete frame gets one ack, listed in arrival order.
        receive("052801A4" + "CD00061201");
        receive("1A000155");
        assertEquals("[DC00051A01010501, DC00051201011A01]", acks.toString());
        assertEquals(14, messages.get(0).what);
        assertEquals(1, SaveKeyValues.getIntValues("sleep_status", 0));
        assertEquals(22, SaveKeyValues.getIntValues("sleep_star_time", 0));
        assertEquals(7, SaveKeyValues.getIntValues("sleep_end_time", 0));
        assertEquals(26, messages.get(1).what);
        assertEquals((byte) 0x55, value(1, "heartRateSX"));

        // Frames joined in one chunk are parsed one after another; the messages they post follow
        // the two above, at indexes 2 and 3.
        receive("CD00061201" + "1B0001B4" + "CD00051201" + "3D0000");
        assertEquals(27, messages.get(2).what);
        assertEquals((byte) 0xB4, value(2, "heartRate"));
        assertEquals(0x3D, messages.get(3).what);
    }

    @Test
    public void aSavedSettingIsReportedAndARefusedOneRestored() {
        // An answer confirming a saved setting is reported as message 301, which carries the
        // setting's key.
        receive("DC00051201010F01");
        assertEquals(301, messages.get(0).what);
        assertEquals(0x0F, value(0, "key"));

        // setSendBeforeValue records "1" as the value sleep_status had before the send, while the
        // stored value is now 0; the refusal that follows puts the earlier value back.
        SaveKeyValues.putIntValues("sleep_status", 0);
        ProtocolPacker.setSendBeforeValue("sleep_status", 0, "1");
        receive("DC00051201010F00");
        // The refusal posts no message of its own, and neither answer is acked.
        assertEquals(1, messages.size());
        assertEquals(1, SaveKeyValues.getIntValues("sleep_status", 0));
        assertEquals(0, acks.size());
    }

    @Test
    public void theWatchsRealTimeStepsAreKeptShownAndUploaded() throws Exception {
        // Logging in first stores the token the uploads need; linking the watch and walking then
        // puts 4200 steps on it.
        QueryDataReponse me = logIn("me@example.com");
        StandInWatch watch = linkWatch();
        watch.walk(4200);
        // noScreenStarted makes MainActivity's start count as bringing the app to the front, after
        // which the steps are expected to be read.
        noScreenStarted();
        Robolectric.buildActivity(MainActivity.class).setup();
        // untilRunning advances the looper clock so CommandPool's paced writes to the watch go
        // out.
        untilRunning(() -> MySPUtils.getRealSteps() == 4200);
        // 168 is 4200 × 0.04, and 2.94 is 4200 × 0.7 m shown in km, the same ratios as the
        // 1000-step frame in the last test; the day's single row is dated at midnight.
        assertEquals(168, MySPUtils.getRealCal());
        assertEquals("2.94", MySPUtils.getRealDistance());
        String today = TimeUtils.getNowString(DAY);
        assertEquals(1, DBHelper.getAllSportsDetails().size());
        assertEquals(today + " 00:00:00", TimeUtils.date2String(DBHelper.getAllSportsDetails().get(0).getDate()));

        // With StepsRankActivity open, the server must come to hold today's totals, with the
        // distance in metres there rather than in km.
        Robolectric.buildActivity(StepsRankActivity.class).setup();
        until(() -> {
            // until takes a BooleanSupplier, which cannot throw IOException, so the exception is
            // wrapped.
            try {
                return call(me, "steps/real?date=" + today, null).contains("\"steps\":4200,\"cal\":168,\"distance\":2940");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        // The share page shows today's steps and, with only today counted, the same 4200 as the
        // week's total.
        ShareStepsActivity share = Robolectric.buildActivity(ShareStepsActivity.class).setup().get();
        TextView steps = share.findViewById(R.id.tv_steps);
        until(() -> steps.getText().toString().equals("4200"));
        assertEquals(share.getString(R.string.week_total_steps, 4200), ((TextView) share.findViewById(R.id.tv_week_steps)).getText().toString());

        // More steps on the same day update the one row to 5000 instead of adding another.
        watch.walk(800);
        untilRunning(() -> MySPUtils.getRealSteps() == 5000);
        assertEquals(1, DBHelper.getAllSportsDetails().size());
        assertEquals(5000, DBHelper.getAllSportsDetails().get(0).getStep());
    }

    @Test
    public void aSleepMeasurementOnTheWatchIsStoredAnsweredAndListedNewestFirst() throws Exception {
        // Pressing start before any watch is linked only shows the unconnected toast.
        SleepBeginActivity page = Robolectric.buildActivity(SleepBeginActivity.class).setup().get();
        page.findViewById(R.id.btn_sleep_start).performClick();
        assertEquals(page.getString(R.string.unconnected), toast());

        StandInWatch watch = linkWatch();
        // Once the watch is linked, the start press must write cmd 0x12, key 0xF9 with value 0001
        // to it.
        page.findViewById(R.id.btn_sleep_start).performClick();
        untilRunning(() -> sent(watch, 0x12, 0xF9).equals("0001"));
        // Two sleep segments, 40 min in state 2 then 25 min in state 1, are read when end is
        // pressed and stored as two rows in date order, the second dated 40 min after the first.
        watch.sleep(2, 40);
        watch.sleep(1, 25);
        page.findViewById(R.id.btn_sleep_end).performClick();
        untilRunning(() -> DBHelper.getAllSleepDetailsDatasByDateAsc().size() == 2);
        List<SleepDetailsModel> sleeps = DBHelper.getAllSleepDetailsDatasByDateAsc();
        assertEquals(2, sleeps.get(0).getState());
        assertEquals(40, sleeps.get(0).getDuration());
        assertEquals(40 * 60_000L, sleeps.get(1).getDate().getTime() - sleeps.get(0).getDate().getTime());
        assertEquals(1, sleeps.get(1).getState());
        assertEquals(25, sleeps.get(1).getDuration());
        // The app then writes a 0x1C/0x0F frame to the watch whose value is 28 hex digits, that is
        // 14 bytes.
        untilRunning(() -> sent(watch, 0x1C, 0x0F).length() == 28);

        // The log lists newest first, so its first child shows the second row.
        VelteNiaActivity log = Robolectric.buildActivity(VelteNiaActivity.class).setup().get();
        RecyclerView list = log.findViewById(R.id.recycler);
        assertEquals(sleeps.get(1).toString(), ((TextView) list.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        assertEquals(sleeps.get(0).toString(), ((TextView) list.getChildAt(1).findViewById(R.id.tv_content)).getText().toString());
    }

    /** The value (hex) of the last frame cmd/key the app wrote to the watch, "" when none. */
    private static String sent(StandInWatch watch, int cmd, int key) {
        // Scans every frame in send order and overwrites value on each match, so the last match
        // wins; only frames starting with 0xCD count, with the cmd in byte 3, the key in byte 5
        // and the value from byte 8.
        String value = "";
        for (byte[] f : watch.frames()) {
            if ((f[3] & 0xFF) == cmd && (f[5] & 0xFF) == key && f[0] == (byte) 0xCD) {
                value = ConvertUtils.bytes2HexString(Arrays.copyOfRange(f, 8, f.length));
            }
        }
        return value;
    }

    @Test
    public void shortStepAndSleepFramesAreIgnoredAndANewDayStartsANewRow() {
        int day1 = 0x68D37EFA; // 2026-03-09 23:59:58, packed as the watch's time
        int day2 = 0x68D40005; // 2026-03-10 00:00:05
        receive(steps(day1, 1000, 40, 700));
        // A steps frame with a 12-byte payload (the date and one count) is shorter than the 16
        // bytes steps() builds and is ignored: real steps stay at 1000.
        receive(ConvertUtils.bytes2HexString(StandInWatch.frame(0x15, 6, ByteBuffer.allocate(12).putInt(day1).putInt(9999).array())));
        assertEquals(1000, MySPUtils.getRealSteps());
        // A later count for the same day overwrites that day's row; a count on the next day starts
        // a second row.
        receive(steps(day1, 2000, 80, 1400));
        receive(steps(day2, 100, 4, 70));
        List<SportDetailsModel> days = DBHelper.getAllSportsDetails();
        assertEquals(2, days.size());
        assertEquals("2026-03-09 00:00:00 2000", TimeUtils.date2String(days.get(0).getDate()) + " " + days.get(0).getStep());
        assertEquals("2026-03-10 00:00:00 100", TimeUtils.date2String(days.get(1).getDate()) + " " + days.get(1).getStep());
        // Real values follow the latest frame: 70 m is 0.07 km.
        assertEquals("0.07", MySPUtils.getRealDistance());

        // A 6-byte sleep payload, the date with no state or duration, stores nothing; the 10-byte
        // one with state 2 and 40 min is stored.
        receive(ConvertUtils.bytes2HexString(StandInWatch.frame(0x1C, 0x0F, ByteBuffer.allocate(6).putInt(day1).array())));
        assertEquals(0, DBHelper.getAllSleepDetailsDatasByDateAsc().size());
        receive(ConvertUtils.bytes2HexString(StandInWatch.frame(0x1C, 0x0F, ByteBuffer.allocate(10).putInt(day1).put((byte) 2).putShort((short) 40).array())));
        assertEquals("[2026-03-09 23:59:58  state=2  duration=40min]", DBHelper.getAllSleepDetailsDatasByDateAsc().toString());
    }

    /**
     * Packs the date, steps, calories and metres as four big-endian ints into a 16-byte payload,
     * frames it as cmd 0x15, key 6, and returns it as hex for receive.
     */
    private static String steps(int date, int steps, int cal, int metres) {
        return ConvertUtils.bytes2HexString(StandInWatch.frame(0x15, 6, ByteBuffer.allocate(16).putInt(date).putInt(steps).putInt(cal).putInt(metres).array()));
    }
}
