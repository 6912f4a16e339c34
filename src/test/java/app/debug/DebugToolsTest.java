/*
 * Exercises the debug tools around the watch link: the live frame log, crash-log export and
 * sharing, and the PNG-to-BMP crop test. It also covers file sending with its progress dialog, the
 * watch upgrade screen and the native crash watchdog. Tests that need the watch link a
 * StandInWatch first and then check the frames and files it received. Screens that listen to
 * shared senders are destroyed at the end. A later sender call must then leave the toast
 * unchanged.
 */
package app.debug;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import app.ble.manager.WatchCommands;
import app.dialog.LogExportDialogFragment;
import com.ralnevan.insight.InsightCore;
import com.ralnevan.insight.runtime.CrashReporter;
import com.ralnevan.insight.watchdog.NativeCrashWatchdog;
import debugtools.FileSendActivity;
import debugtools.UiTestActivity;
import standin.watch.StandInWatch;
import testsupport.AppTest;
import xfkj.elvalia.R;
import xfkj.elvalia.model.sever.reponse.PrivoViaDetailsResponse;
import xfkj.elvalia.utils.BleFileSendTools;
import xfkj.elvalia.utils.PathUtils;
import xfkj.elvalia.utils.PrivoViaTools;
import xfkj.elvalia.utils.SaveLog2LocalUtils;
import xfkj.elvalia.utils.WatchFileTransfer;

public class DebugToolsTest extends AppTest {

    @Test
    public void debugLogShowsEachWrittenFrameLiveAndClears() throws Exception {
        linkWatch();
        // The controller is kept so the screen can be destroyed at the end.
        ActivityController<DebugLogActivity> screen = Robolectric.buildActivity(DebugLogActivity.class).setup();
        DebugLogActivity log = screen.get();
        TextView content = log.findViewById(R.id.tv_content);
        // findWatch writes a frame to the linked watch, and the log screen must show it with the
        // sent prefix.
        WatchCommands.findWatch();
        untilRunning(() -> content.getText().toString().contains("发送:"));
        // Called directly with no view, after which the text must be empty.
        log.clearContent(null);
        assertEquals("", content.getText().toString());
        screen.destroy();
    }

    @Test
    public void logExportListsTheCrashLogsAndSharesThem() throws Exception {
        // The installed default handler is called directly so that a crash log containing boom
        // exists for the export dialog to list.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        AppCompatActivity host = Robolectric.buildActivity(UiTestActivity.class).setup().get();
        LogExportDialogFragment export = new LogExportDialogFragment();
        export.show(host.getSupportFragmentManager(), "log");
        // Fragment transactions run on the main looper, so it is idled before the dialog's view is
        // read.
        ShadowLooper.idleMainLooper();
        RecyclerView list = export.getView().findViewById(R.id.list);
        // Exactly one entry is expected, so no crash log other than the one just written may exist
        // at this point.
        assertEquals(1, list.getAdapter().getItemCount());
        export.getView().findViewById(R.id.btn_share).performClick();
        // The share button starts a chooser; the send intent sits inside its EXTRA_INTENT and
        // carries the logs as EXTRA_STREAM URIs.
        Intent share = nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri log = share.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0);
        // read as the receiving app does (left open: closing a descriptor fails on this JDK)
        String text = new Scanner(host.getContentResolver().openInputStream(log), "UTF-8").useDelimiter("\\A").next();
        assertTrue(text, text.contains("IllegalStateException: boom"));
    }

    @Test
    public void pictureCropConvertsTheFirstThemePictureToBmp() throws Exception {
        // The theme directory is emptied so the red a.png is the only picture the crop screen can
        // find.
        for (File f : new File(PathUtils.getPrivoViaPath()).listFiles()) {
            f.delete();
        }
        Bitmap red = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ImageUtils.save(red, PathUtils.getPrivoViaPath() + "a.png", Bitmap.CompressFormat.PNG);
        Activity crop = Robolectric.buildActivity(PictureCropTestActivity.class).setup().get();
        crop.findViewById(R.id.btn_jpg_bmp).performClick();
        File[] out = new File(PathUtils.getPrivoViaPath()).listFiles((d, n) -> n.endsWith("_test.bmp"));
        assertEquals(1, out.length);
        byte[] bmp = FileIOUtils.readFile2BytesByStream(out[0]);
        // 54-byte header, rows of 3 pixels padded from 9 to 12 bytes, BGR
        assertEquals(54 + 24, bmp.length);
        assertEquals('B', bmp[0]);
        // Offset 28 holds the bits per pixel, which is 24 for 3-byte pixels.
        assertEquals(24, bmp[28]);
        // The first stored pixel is red in BGR order: blue 0, green 0, red 0xFF.
        assertArrayEquals(new byte[]{0, 0, (byte) 0xFF}, new byte[]{bmp[54], bmp[55], bmp[56]});
    }

    @Test
    public void fileSendAsksForAFileThenSendsThePickedOneWithProgress() throws Exception {
        // The cache log directory is emptied so the later search can only find this run's result.
        FileUtils.deleteAllInDir(SaveLog2LocalUtils.CACHE_PATH);
        StandInWatch watch = linkWatch();
        ActivityController<FileSendActivity> screen = Robolectric.buildActivity(FileSendActivity.class).setup();
        FileSendActivity send = screen.get();
        // Sending with no file chosen only toasts.
        send.startSendFile(null);
        assertEquals("请选择文件!", toast());

        File file = new File(PathUtils.getOtherDir(), "note.bin");
        byte[] bytes = new byte[300];
        // A fixed seed gives the same 300 bytes on every run.
        new Random(5).nextBytes(bytes);
        FileIOUtils.writeFileFromBytesByStream(file, bytes);
        // onChoiceFile asks for a file with ACTION_GET_CONTENT; the result is fed back as a file
        // URI and must fill the path field.
        send.onChoiceFile(null);
        Intent pick = shadowOf(send).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(send).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals(file.getAbsolutePath(), ((TextView) send.findViewById(R.id.edt_file_path)).getText().toString());

        send.startSendFile(null);
        // Idling lets the progress dialog appear before it is read.
        ShadowLooper.idleMainLooper();
        Dialog progress = ShadowDialog.getLatestDialog();
        TextView title = progress.findViewById(R.id.tv_title);
        // The dialog closes when sending ends; the watch must then hold exactly the picked bytes.
        untilRunning(() -> !progress.isShowing());
        assertArrayEquals(bytes, watch.receivedFile());
        assertEquals("Upgrading(100.0%)", title.getText().toString());
        assertEquals(1000, ((ProgressBar) progress.findViewById(R.id.progressBar)).getProgress());
        assertEquals("Upgrade successful", toast());
        // the result goes to the cache log, which the hub exports
        until(() -> FileUtils.listFilesInDir(SaveLog2LocalUtils.CACHE_PATH).stream()
                .anyMatch(f -> FileIOUtils.readFile2String(f).contains("升级成功")));
        screen.destroy();
        // The closed screen no longer hears the sender.
        BleFileSendTools.getInstance().startFile(null);
        // The last toast is still the success one, so the sender call after destroy raised no
        // toast from the closed screen.
        assertEquals("Upgrade successful", toast());
    }

    @Test
    public void watchUpgradeSendsWeatherADialFileAndTimedTestTimeFrames() throws Exception {
        StandInWatch watch = linkWatch();
        ActivityController<WatchUpgradeActivity> screen = Robolectric.buildActivity(WatchUpgradeActivity.class).setup();
        Activity up = screen.get();
        up.findViewById(R.id.btn_weather).performClick();
        // The weather button toasts a byte array as text.
        assertEquals("[-25, 30, 0, 0]", toast());

        // 500 seeded random bytes form the dial file, whose path is typed into the path field.
        byte[] dial = new byte[500];
        new Random(6).nextBytes(dial);
        File file = new File(PathUtils.getPrivoViaPath(), "dial.bin");
        FileIOUtils.writeFileFromBytesByStream(file, dial);
        ((TextView) up.findViewById(R.id.edt_file_path)).setText(file.getAbsolutePath());
        up.findViewById(R.id.btn_start_upgrade).performClick();
        // Sending is finished once the watch has the file and PrivoViaTools no longer reports an
        // upgrade in progress.
        untilRunning(() -> watch.receivedFile() != null && !PrivoViaTools.getInstance().isUpgrade());
        assertArrayEquals(dial, watch.receivedFile());
        assertEquals("Upgrade successful", toast());

        up.findViewById(R.id.btn_h).performClick();
        // The test-time frames go out on a timer, so the main looper clock is moved 2 seconds
        // first.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // hour 1: 0x51E81000 under command 0x12
        untilRunning(() -> watch.frames().stream().anyMatch(f -> ConvertUtils.bytes2HexString(f).contains("51E81000")));
        screen.destroy();
        // After destroy, driving the shared PrivoViaTools with empty details must not show the
        // closed screen's file-error toast.
        PrivoViaTools.getInstance().startFile(new PrivoViaDetailsResponse());
        assertNotEquals(up.getString(R.string.upgrade_failed, WatchFileTransfer.ERR_FILE), toast());
    }

    @Test
    public void crashWatchdogWaitsForTheCommonParamsThenReports() {
        // The supplier returns this same map, so the later put is what the watchdog sees.
        Map<String, Object> params = new HashMap<>();
        InsightCore.init(RuntimeEnvironment.getApplication(), new InsightCore.Config(() -> params));
        // CrashReporter is a shared instance, so the count is measured from this baseline.
        int before = CrashReporter.getInstance().getReports().size();
        NativeCrashWatchdog.schedule();
        // Scheduling twice must still add only one report.
        NativeCrashWatchdog.schedule();
        // While the params are empty, a second of looper time adds no report.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(before, CrashReporter.getInstance().getReports().size());
        params.put("device_id", "d1");
        // Once device_id is present, 30 seconds of looper time must produce exactly one report,
        // and its first element is the params map.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals(before + 1, CrashReporter.getInstance().getReports().size());
        assertEquals(params, CrashReporter.getInstance().getReports().get(before)[0]);
    }

    @Test
    public void uiTestScreenShowsItsLayout() {
        Activity ui = Robolectric.buildActivity(UiTestActivity.class).setup().get();
        // Only checks that setup completes and gives a window.
        assertNotNull(ui.getWindow().getDecorView());
    }
}
