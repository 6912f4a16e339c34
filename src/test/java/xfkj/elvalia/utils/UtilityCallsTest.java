/*
 * Exercises utility classes inside the running app: AppUpdate against StandInServer and
 * Robolectric's DownloadManager, BMPUtils' files, TextStyleUtils' spans, product lookups driven by
 * EventBus, BodyInfoDetails, VoicePlayUtils on Robolectric's MediaPlayer, and TelinkUITool sending
 * a watch face to StandInWatch. Each test drives the code, then idles the main looper or waits
 * with until for background work before it checks the results.
 */
package xfkj.elvalia.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.ElvaLiaApplication;
import app.bluetooth.SkinChangeActivity;
import standin.watch.StandInWatch;
import testsupport.AppTest;
import xfkj.elvalia.R;
import xfkj.elvalia.db.DBHelper;
import xfkj.elvalia.event.SoftVersionEvent;
import xfkj.elvalia.model.BodyInfoDetails;

public class UtilityCallsTest extends AppTest {

    /**
     * Runs one update check and returns the alert dialog it showed, or null if none. External
     * storage is marked mounted so the app's external Downloads folder, where apk() looks, is
     * available, and the version URL is a format that takes the version code.
     */
    private AlertDialog checkUpdate() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildActivity(SkinChangeActivity.class).setup();
        Constant.check_version_url = server.url() + "app/checkVersion?versionCode=%d";
        new AppUpdate().CheckUpdate();
        // Five seconds of looper time let the request answer and its dialog be posted.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static File apk(String version) {
        // The file a build's version maps to in the app's external Downloads folder,
        // <version>.apk, which the tests check for and create.
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), version + ".apk");
    }

    @Test
    public void appUpdateOffersTheNewerBuildAndDownloadsItIntoTheDownloadFolder() throws Exception {
        // A version code one above the installed one makes the server's build newer, so the dialog
        // shows its notes.
        server.setLatestApp(AppUtils.getAppVersionCode() + 1, "2.0", "New watch faces");
        AlertDialog dialog = checkUpdate();
        assertEquals("New watch faces", shadowOf(dialog).getMessage().toString());

        // Confirming enqueues exactly one DownloadManager request for app/download/<version>.apk
        // on the server, saved to apk(version).
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
        until(() -> downloads.getRequestCount() == 1);
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals(server.url() + "app/download/2.0.apk", request.getUri().toString());
        assertEquals(apk("2.0").getPath(), request.getDestination().getPath());
    }

    @Test
    public void appUpdateOffersToInstallAnApkAlreadyThereAndNothingWhenUpToDate() throws Exception {
        server.setLatestApp(AppUtils.getAppVersionCode() + 1, "2.1", "Fixes");
        // With that build's file already present, the dialog offers to install it instead of
        // downloading it.
        assertTrue(apk("2.1").createNewFile());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_already_finish),
                shadowOf(checkUpdate()).getTitle().toString());

        // Clears the remembered dialog, so that a check which shows none returns null rather than
        // the one above.
        ShadowAlertDialog.reset();
        // The same version code as the installed one is not newer, so no dialog appears.
        server.setLatestApp(AppUtils.getAppVersionCode(), "2.1", "Fixes");
        assertNull(checkUpdate());
    }

    private static ByteBuffer read(String name) throws Exception {
        // BMP stores its header fields little-endian, so the buffer reads them that way.
        return ByteBuffer.wrap(Files.readAllBytes(new File(PathUtils.getOtherDir(), name).toPath())).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static String header(ByteBuffer b) {
        // Joins the "BM" signature, file size (offset 2), pixel data offset (10), width and height
        // (18, 22) and bits per pixel (28) into one string.
        return (char) b.get(0) + "" + (char) b.get(1) + "/" + b.getInt(2) + "/" + b.getInt(10) + "/" + b.getInt(18) + "x" + b.getInt(22) + "/" + b.getShort(28);
    }

    @Test
    public void bmpUtilsWritesA24BitBmpAndAn8BitGreyCopy() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(0, 0, Color.rgb(10, 20, 30));
        bitmap.setPixel(3, 1, Color.rgb(200, 100, 90));
        // saveBmp returns the pixel rows it wrote and must leave exactly one .bmp in the
        // other-files folder.
        byte[] pixels = BMPUtils.saveBmp(bitmap);
        File[] saved = new File(PathUtils.getOtherDir()).listFiles((dir, name) -> name.endsWith(".bmp"));
        assertEquals(1, saved.length);
        ByteBuffer bmp = read(saved[0].getName());
        // A row of 4 pixels at 3 bytes is 12 bytes, already a multiple of 4, so there is no
        // padding: 54 header bytes + 2 × 12 = 78.
        assertEquals("BM/78/54/4x2/24", header(bmp));
        assertArrayEquals(pixels, Arrays.copyOfRange(bmp.array(), 54, bmp.capacity()));
        // Rows bottom-up, each pixel blue, green, red.
        assertArrayEquals(new byte[]{(byte) 90, 100, (byte) 200}, Arrays.copyOfRange(pixels, 9, 12));
        assertArrayEquals(new byte[]{30, 20, 10}, Arrays.copyOfRange(pixels, 12, 15));

        // The 8-bit copy adds a 256-entry palette at 4 bytes each, so pixels start at 54 + 1024 =
        // 1078, and the file is 1078 + 8 = 1086 bytes.
        new BMPUtils().Bit24To8(pixels, 4, 2);
        ByteBuffer grey = read("8bits.bmp");
        assertEquals("BM/1086/1078/4x2/8", header(grey));
        // Palette entry 130 holds grey 130. The bottom row's last pixel becomes 130, which is (200
        // + 100 + 90) / 3, and the top row's first pixel becomes 20, which is (10 + 20 + 30) / 3.
        assertEquals(130, grey.get(54 + 130 * 4) & 0xFF);
        assertEquals(130, grey.get(1078 + 3) & 0xFF);
        assertEquals(20, grey.get(1078 + 4) & 0xFF);
    }

    @Test
    public void textStyleUtilsStylesEachTargetInOrder() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        // Both targets are the same text "30"; the second span is found after the first, at 6 to 8
        // in "30 km 30 min", rather than on the first match again.
        TextStyleUtils.styleTexts(view, 20, Color.RED, "30 km 30 min", "30", "30");
        Spanned text = (Spanned) view.getText();
        ForegroundColorSpan[] colours = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(2, colours.length);
        assertEquals(6, text.getSpanStart(colours[1]));
        assertEquals(8, text.getSpanEnd(colours[1]));
        assertEquals(Color.RED, colours[1].getForegroundColor());
        assertEquals(ConvertUtils.sp2px(20), text.getSpans(6, 8, AbsoluteSizeSpan.class)[0].getSize());

        // Here "km" is found after "12", so its span starts at 2.
        TextStyleUtils.styleTexts(view, 20, Color.RED, "12km", "12", "km");
        text = (Spanned) view.getText();
        assertEquals(2, text.getSpanStart(text.getSpans(0, text.length(), ForegroundColorSpan.class)[1]));
    }

    @Test
    public void productInfoIsFetchedOnAVersionReadUntilCachedAndAgainOnAFirstConnection() throws Exception {
        // The watch's version text is saved and a product is registered for it on the server; a
        // version event that is not a first connection fetches the product until the database
        // holds it.
        MySPUtils.saveSoftVersion("W7_2.1");
        server.addProduct("W7", "Watch Seven");
        EventBus.getDefault().post(new SoftVersionEvent("W7_2.1", false));
        until(() -> DBHelper.getProductResponse() != null);
        assertEquals("Watch Seven", DBHelper.getProductResponse().getName());

        // The server's name now changes. A second such event must not fetch again once a product
        // is cached, so after 300 ms of real time for any background request, the old name stays.
        server.addProduct("W7", "Watch 7");
        EventBus.getDefault().post(new SoftVersionEvent("W7_2.1", false));
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals("Watch Seven", DBHelper.getProductResponse().getName());
        // An event flagged as a first connection fetches again and picks up the new name.
        EventBus.getDefault().post(new SoftVersionEvent("W7_2.1", true));
        until(() -> "Watch 7".equals(DBHelper.getProductResponse().getName()));
    }

    @Test
    public void bodyInfoDetailsRatesTheStoredProfile() {
        // The profile is written under the keys BodyInfoDetails reads when it is built; 81 kg at
        // 180 cm gives BMI 25.0 and the fat rate 20.7 that SportCalculatorTest also expects.
        SaveKeyValues.putIntValues("gender", 1);
        SaveKeyValues.putIntValues("age", 30);
        SaveKeyValues.putIntValues("height", 180);
        SaveKeyValues.putIntValues("weight", 81);
        BodyInfoDetails man = new BodyInfoDetails();
        assertEquals(25.0f, man.getBmi(), 0);
        assertEquals(20.7f, man.getFat(), 0);
        // 100 - 3 * |25 - 22| - 1.5 * |20.7 - 15|
        assertEquals(82, man.getScore());

        // At 150 cm and 45 kg the BMI is 45 / 1.5² = 20.0, and for gender 0 the fat rate is 24 +
        // 6.9 − 5.4 = 25.5; the scores 82.45 and 93.25 are expected as 82 and 93.
        SaveKeyValues.putIntValues("gender", 0);
        SaveKeyValues.putIntValues("height", 150);
        SaveKeyValues.putIntValues("weight", 45);
        BodyInfoDetails woman = new BodyInfoDetails();
        assertEquals(20.0f, woman.getBmi(), 0);
        assertEquals(25.5f, woman.getFat(), 0);
        // 100 - 3 * |20 - 22| - 1.5 * |25.5 - 25|
        assertEquals(93, woman.getScore());
    }

    @Test
    public void voicePlayUtilsPlaysAnAssetClipToItsEndAndANewClipOrStopEndsIt() throws Exception {
        // A package holding one stored (uncompressed) clip, added to the app's assets.
        byte[] clip = new byte[64];
        CRC32 crc = new CRC32();
        crc.update(clip);
        ZipEntry entry = new ZipEntry("assets/voice/hello.mp3");
        // A STORED entry needs its size and CRC set before putNextEntry, because ZipOutputStream
        // checks them against the bytes written.
        entry.setMethod(ZipEntry.STORED);
        entry.setSize(clip.length);
        entry.setCrc(crc.getValue());
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clips.apk");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
            out.putNextEntry(entry);
            out.write(clip);
        }
        // addAssetPath is hidden, so reflection adds the package to the app's asset manager, which
        // makes voice/hello.mp3 openable as an asset.
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(ElvaLiaApplication.getContext().getAssets(), apk.getPath());
        // Every clip reports a duration of 1500 ms and a preparation delay of 20 ms, which set the
        // looper times idled below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 20));
        List<String> events = new ArrayList<>();
        // Records each callback; onPlayPrepare also records isPlaying at that moment.
        VoicePlayUtils.PlayCompleteListener listener = new VoicePlayUtils.PlayCompleteListener() {
            public void onPlayComplete() {
                events.add("complete");
            }

            public void onPlayPrepare() {
                events.add("prepare " + VoicePlayUtils.isPlaying);
            }
        };

        VoicePlayUtils.playVoice("voice/hello.mp3", listener);
        ShadowMediaPlayer player = shadowOf(VoicePlayUtils.mMediaPlayer);
        // 20 ms finishes preparing and starts playback; 1500 ms more reaches the end.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertTrue(VoicePlayUtils.isPlaying);
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        // Completion releases the player (END) and clears both the field and isPlaying.
        assertEquals(Arrays.asList("prepare false", "complete"), events);
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
        assertNull(VoicePlayUtils.mMediaPlayer);
        assertFalse(VoicePlayUtils.isPlaying);

        // Starting a second clip while one plays releases the first at once, and stopPlayVoice
        // releases the second.
        VoicePlayUtils.playVoice("voice/hello.mp3");
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        ShadowMediaPlayer first = shadowOf(VoicePlayUtils.mMediaPlayer);
        VoicePlayUtils.playVoice("voice/hello.mp3");
        assertEquals(ShadowMediaPlayer.State.END, first.getState());
        ShadowMediaPlayer second = shadowOf(VoicePlayUtils.mMediaPlayer);
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        VoicePlayUtils.stopPlayVoice();
        assertEquals(ShadowMediaPlayer.State.END, second.getState());
        assertFalse(VoicePlayUtils.isPlaying);
        // A clip the app does not hold plays nothing.
        VoicePlayUtils.playVoice("voice/missing.mp3");
        assertNull(VoicePlayUtils.mMediaPlayer);

        // A clip played when the last one ends plays to its own end.
        events.clear();
        // This listener starts the same clip again from its onPlayComplete and hands the new play
        // listener.
        VoicePlayUtils.playVoice("voice/hello.mp3", new VoicePlayUtils.PlayCompleteListener() {
            public void onPlayComplete() {
                VoicePlayUtils.playVoice("voice/hello.mp3", listener);
            }

            public void onPlayPrepare() {
            }
        });
        // 1520 ms covers the first clip's 20 + 1500; the next 1600 ms covers the second clip,
        // which must record its prepare and completion without being cut off by the first clip's
        // clean-up.
        ShadowLooper.idleMainLooper(1520, TimeUnit.MILLISECONDS);
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList("prepare false", "complete"), events);
    }

    @Test
    public void telinkUiToolKeepsACopyOfARefusedUiPackageAndResendsItUntilItArrives() throws Exception {
        StandInWatch watch = linkWatch();
        BleFileSendTools sender = BleFileSendTools.getInstance();
        for (int key = 1; key <= 3; key++) {
            sender.onReceive(key, new byte[]{1}); // ends a transfer another test left waiting
        }
        ShadowLooper.idleMainLooper();
        // The tool's status listener is added to the sender and removed in finally, so it stops
        // listening even when an assert fails.
        TelinkUITool tool = TelinkUITool.getTool();
        sender.addStatusChangeListener(tool.mUpdateStatusChangeListener);
        try {
            // 600 bytes from a seeded Random, the same on every run, are written to UI_PATH as the
            // package to send.
            byte[] ui = new byte[600];
            new Random(5).nextBytes(ui);
            assertTrue(FileIOUtils.writeFileFromBytesByStream(TelinkUITool.UI_PATH, ui));
            MySPUtils.setPlarmType(1);
            ActivityController<SkinChangeActivity> first = Robolectric.buildActivity(SkinChangeActivity.class).setup();
            SkinChangeActivity screen = first.get();
            tool.start(screen);
            sender.onReceive(2, new byte[]{1}); // the watch refuses: battery low
            // After a second of looper time the tool has shown the low-battery toast and removed
            // the file at UI_PATH, yet it still flags an update as needed.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals(screen.getString(R.string.battery_low_not_dial_clock), toast());
            assertFalse(FileUtils.isFileExists(TelinkUITool.UI_PATH));
            assertTrue(tool.isNeedUpdateUI());

            // checkAndStart sends again although UI_PATH is gone; each pass idles 50 ms of looper
            // time so paced writes go on until the sender stops upgrading.
            tool.checkAndStart(screen);
            until(() -> {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                return !sender.isUpgrade();
            });
            // The watch must receive the original bytes, and the progress dialog must end at
            // 100.0% and be dismissed.
            assertArrayEquals(ui, watch.receivedFile());
            assertEquals(screen.getString(R.string.upgrade_success), toast());
            assertFalse(tool.isNeedUpdateUI());
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Upgrading(100.0%)", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
            assertFalse(dialog.isShowing());

            // a send from another screen, the first one closed, shows its progress on the new one
            first.destroy();
            // With the first screen destroyed, a send started on the next screen shows its dialog
            // there: the dialog's context wraps next.
            SkinChangeActivity next = Robolectric.buildActivity(SkinChangeActivity.class).setup().get();
            assertTrue(FileIOUtils.writeFileFromBytesByStream(TelinkUITool.UI_PATH, ui));
            tool.start(next);
            until(() -> {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                return !sender.isUpgrade();
            });
            dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            assertSame(next, ((ContextWrapper) dialog.getContext()).getBaseContext());
            assertEquals("Upgrading(100.0%)", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        } finally {
            sender.removeStatusChangeListener(tool.mUpdateStatusChangeListener);
        }
    }
}
