/*
 * Tests the ECG measure, history and detail screens against a linked StandInWatch and the
 * database. Starting a measurement must write the ECG-on frame and switch the button to its stop
 * label. Frames sent back by the watch then end the measurement: a heart rate in range is saved
 * and opened in the detail screen, while other results save nothing. The history lists stored
 * records newest first and opens the same detail screen. That screen shows the record, the stored
 * height and weight, and a trace image.
 */
package app.ecg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seeker.luckychart.charts.ECGChartView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.ble.manager.ProtocolPacker;
import standin.watch.StandInWatch;
import testsupport.AppTest;
import xfkj.elvalia.R;
import xfkj.elvalia.db.DBHelper;
import xfkj.elvalia.model.ECGRecordModel;
import xfkj.elvalia.utils.Constant;
import xfkj.elvalia.utils.SaveKeyValues;

public class EcgTest extends AppTest {

    /** Whether the app wrote the ECG-on (or -off) frame to the watch. */
    private static boolean wrote(StandInWatch watch, boolean on) {
        // The expected frame comes from ProtocolPacker itself, so only an exact byte match with
        // one written frame counts.
        byte[] frame = ProtocolPacker.getSportECGRecive(on);
        return watch.frames().stream().anyMatch(f -> Arrays.equals(frame, f));
    }

    private static boolean measuring(EcgMeasureActivity measure) {
        // The button shows the stop label only while a measurement runs.
        return measure.getString(R.string.stop_test_hb).equals(text(measure, R.id.btn_start_measure));
    }

    private static EcgMeasureActivity openMeasureWaitingForWatch() {
        // Every test here opens the screen with isTouch set to true.
        Intent intent = new Intent().putExtra("isTouch", true);
        return Robolectric.buildActivity(EcgMeasureActivity.class, intent).setup().get();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static ECGRecordModel record(Date date, int heartRate) {
        ECGRecordModel model = new ECGRecordModel();
        model.setDate(date);
        model.setHeartRate(heartRate);
        // The key is fixed, so records from this helper differ only in date and heart rate.
        model.setKey(1001);
        return model;
    }

    @Test
    public void measureUnlinkedToastsAndTheHistoryIconOpensTheHistory() {
        // BleState 0 is set before opening so the start click finds no connection.
        Constant.BleState = 0;
        EcgMeasureActivity measure = openMeasureWaitingForWatch();

        measure.findViewById(R.id.btn_start_measure).performClick();
        assertEquals(measure.getString(R.string.unconnected), toast());

        // The right-hand icon opens the history screen.
        measure.findViewById(R.id.img_right).performClick();
        assertEquals(EcgHistoryActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startWritesEcgOnTheWatchStartsAndAnInRangeResultIsSavedAndOpened() throws Exception {
        StandInWatch watch = linkWatch();
        EcgMeasureActivity measure = openMeasureWaitingForWatch();
        ProgressBar progress = measure.findViewById(R.id.progress);
        ECGChartView chart = measure.findViewById(R.id.ecgChart);
        // The bar starts empty before any measurement.
        assertEquals(0, progress.getProgress());

        measure.findViewById(R.id.btn_start_measure).performClick();
        // Both must hold: the on frame reached the watch and the button shows the stop label.
        untilRunning(() -> wrote(watch, true) && measuring(measure));
        // Moving the looper clock by 6.2 seconds runs the screen's timed steps; the check asks
        // only for at least 9 percent, a matching label and some chart points.
        ShadowLooper.idleMainLooper(6200, TimeUnit.MILLISECONDS);
        untilRunning(() -> !chart.getChartData().getLine(0).isEmpty());
        assertTrue(progress.getProgress() >= 9);
        assertEquals(progress.getProgress() + "%", text(measure, R.id.tv_progress));

        // byte -76 is 180 bpm once read unsigned
        watch.send(StandInWatch.frame(0x12, 0x1B, (byte) -76));
        // Idling delivers the result frame to the screen.
        ShadowLooper.idleMainLooper();
        List<ECGRecordModel> saved = DBHelper.queryECGDatas();
        assertEquals(1, saved.size());
        ECGRecordModel record = saved.get(0);
        assertEquals(180, record.getHeartRate());
        // The record is tagged with the linked watch's address.
        assertEquals(StandInWatch.ADDRESS, record.getDeviceId());
        // The saved key may be anything from 1001 to 1007; the test does not fix which one.
        assertTrue(record.getKey() >= 1001 && record.getKey() <= 1007);
        // A saved result fills the bar to 100.
        assertEquals(100, progress.getProgress());

        // The detail screen gets the record as the data extra and its date in milliseconds as the
        // date extra.
        Intent detail = nextStartedActivity();
        assertEquals(EcgRecordDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(180, ((ECGRecordModel) detail.getParcelableExtra("data")).getHeartRate());
        assertEquals(record.getDate().getTime(), detail.getLongExtra("date", 0));
    }

    @Test
    public void stopWritesEcgOffAndAnEndOrAnOutOfRangeResultSavesNothing() throws Exception {
        StandInWatch watch = linkWatch();
        EcgMeasureActivity measure = openMeasureWaitingForWatch();
        View button = measure.findViewById(R.id.btn_start_measure);
        button.performClick();
        untilRunning(() -> measuring(measure));
        // A second click stops the measurement: the off frame is written and the progress and
        // label reset.
        button.performClick();
        untilRunning(() -> wrote(watch, false));
        assertEquals("0%", text(measure, R.id.tv_progress));
        assertEquals(measure.getString(R.string.start_test_hb), text(measure, R.id.btn_start_measure));

        button.performClick();
        untilRunning(() -> measuring(measure));
        // A 0x3D frame under command 0x12 with no payload ends a running measurement the same way
        // a stop click does.
        watch.send(StandInWatch.frame(0x12, 0x3D));
        ShadowLooper.idleMainLooper();
        assertEquals("0%", text(measure, R.id.tv_progress));
        assertEquals(measure.getString(R.string.start_test_hb), text(measure, R.id.btn_start_measure));

        // A result of 29 is out of range, so no record is saved and no detail screen opens.
        watch.send(StandInWatch.frame(0x12, 0x1B, (byte) 29));
        ShadowLooper.idleMainLooper();
        assertTrue(DBHelper.queryECGDatas().isEmpty());
        assertNull(nextStartedActivity());
    }

    @Test
    public void historyListsNewestFirstAndARowOpensItsDetail() {
        // GregorianCalendar months count from 0, so 4 is shown as 05 in the list.
        Date older = new GregorianCalendar(2024, 4, 1, 8, 0).getTime();
        Date newer = new GregorianCalendar(2024, 4, 2, 9, 30).getTime();
        // The older record is saved first, so newest-first order must come from the screen, not
        // from insertion order.
        DBHelper.saveECGData(record(older, 70));
        DBHelper.saveECGData(record(newer, 88));

        EcgHistoryActivity history = Robolectric.buildActivity(EcgHistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.recycleView);
        // Idling lets the list lay out its rows so that position 0 has a holder.
        ShadowLooper.idleMainLooper();
        assertEquals(2, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertEquals("2024/05/02 09:30", ((TextView) first.itemView.findViewById(R.id.tv_date)).getText().toString());
        assertEquals("88 bpm", ((TextView) first.itemView.findViewById(R.id.tv_heart_rate)).getText().toString());

        // Clicking the first row must send that row's record and date, not the other one's.
        first.itemView.performClick();
        Intent detail = nextStartedActivity();
        assertEquals(EcgRecordDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(88, ((ECGRecordModel) detail.getParcelableExtra("data")).getHeartRate());
        assertEquals(newer.getTime(), detail.getLongExtra("date", 0));
    }

    @Test
    public void detailShowsDateProfileHeartRateAndTheTraceImage() throws Exception {
        // Height and weight come from stored preferences and are shown as plain numbers.
        SaveKeyValues.putIntValues("height", 181);
        SaveKeyValues.putIntValues("weight", 72);
        Date date = new GregorianCalendar(2024, 4, 6, 10, 0).getTime();
        Intent intent = new Intent().putExtra("data", record(date, 66)).putExtra("date", date.getTime());

        EcgRecordDetailActivity detail = Robolectric.buildActivity(EcgRecordDetailActivity.class, intent).setup().get();
        // The detail date shows only year, month and day.
        assertEquals("2024/05/06", text(detail, R.id.tv_date));
        assertEquals("181", text(detail, R.id.tv_height));
        assertEquals("72", text(detail, R.id.tv_weight));
        assertEquals("66", text(detail, R.id.tv_heart_rate));

        ImageView image = detail.findViewById(R.id.image);
        // The trace image is drawn asynchronously, so the test waits for it.
        until(() -> image.getDrawable() != null);
        Bitmap trace = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // a 250-point asset trace drawn twice, one pixel a point
        assertEquals(500, trace.getWidth());
        assertFalse(trace.getHeight() <= 0);
    }
}
