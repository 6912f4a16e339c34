package ota;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.FileIOUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import no.nordicsemi.android.dfu.DfuBaseService;
import standin.watch.StandInWatch;
import testsupport.AppTest;
import testsupport.ShadowArchiveInputStream;
import xfkj.elvalia.R;
import xfkj.elvalia.utils.PathUtils;

/** The staged upgrade: the watch's hardware revision names its stage, which picks the next image. */
@Config(instrumentedPackages = "no.nordicsemi.android.dfu.internal", shadows = ShadowArchiveInputStream.class)
public class OtaUpgradeActivityTest extends AppTest {

    /** The images in the OTA folder's DFU packages, in stage order: bridge, app, res. */
    private final byte[][] images = {image(1), image(2), image(3)};

    private StandInWatch watch;

    @After
    public void plainWatch() {
        StandInWatch.hardwareRevision = StandInWatch.HARDWARE;
    }

    private static byte[] image(int seed) {
        byte[] image = new byte[64 * seed];
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) (i * seed);
        }
        return image;
    }

    /** A DFU package: the image and its init packet (size and CRC32, as the stand-in watch reads it). */
    private static void dfuZip(String name, byte[] image) throws Exception {
        CRC32 crc = new CRC32();
        crc.update(image);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(PathUtils.getOTADir(), name)))) {
            zip.putNextEntry(new ZipEntry("application.bin"));
            zip.write(image);
            zip.putNextEntry(new ZipEntry("application.dat"));
            zip.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(image.length).putInt((int) crc.getValue()).array());
        }
    }

    /** Links a watch in the given stage, fills the OTA folder and opens the page; returns what Nordic DFU was started on. */
    private Intent upgrade(String stage, String targetVersion, OtaUpgradeActivity[] page) throws Exception {
        new File(PathUtils.getOTADir()).mkdirs();
        dfuZip("bridge.zip", images[0]);
        dfuZip("fw_app.zip", images[1]);
        dfuZip("res.zip", images[2]);
        FileIOUtils.writeFileFromString(new File(PathUtils.getOTADir(), "ver.json"),
                "{\"version\":\"" + targetVersion + "\",\"platform\":\"htx\"}");
        StandInWatch.hardwareRevision = stage;
        watch = linkWatch();
        createStartedServices();
        page[0] = Robolectric.buildActivity(OtaUpgradeActivity.class).setup().get();
        // The reader and the page wait on the main looper's clock (connect, then discover 500 ms later).
        until(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return ShadowAlertDialog.getLatestAlertDialog() != null
                    || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null;
        });
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
    }

    @Test
    public void stageTwoFlashesTheAppImageAndBackWarns() throws Exception {
        OtaUpgradeActivity[] page = new OtaUpgradeActivity[1];
        // The reader upper-cases the watch's version; a lower-case ver.json still matches.
        Intent dfu = upgrade("stage2_bridge", StandInWatch.VERSION.toLowerCase(), page);
        assertEquals(new File(PathUtils.getOTADir(), "fw_app.zip").getPath(),
                dfu.getStringExtra(DfuBaseService.EXTRA_FILE_PATH));
        assertEquals(StandInWatch.ADDRESS, dfu.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
        page[0].onBackPressed();
        assertEquals(page[0].getString(R.string.htx_ota_back_press_warning_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(page[0].isFinishing());
    }

    @Test
    public void stageOneFlashesTheBridgeWithoutAVersionCheck() throws Exception {
        Intent dfu = upgrade("STAGE1_APP", "other", new OtaUpgradeActivity[1]);
        assertEquals(new File(PathUtils.getOTADir(), "bridge.zip").getPath(),
                dfu.getStringExtra(DfuBaseService.EXTRA_FILE_PATH));
    }

    /**
     * Each stage's image goes through Nordic's DFU service to the watch, which then restarts in the
     * next stage; after the last the page reports success to the debug hub and closes.
     */
    @Test
    public void eachStageFlashesItsImageAndTheLastReportsSuccess() throws Exception {
        OtaUpgradeActivity[] page = new OtaUpgradeActivity[1];
        upgrade("STAGE1_APP", StandInWatch.VERSION, page);
        // Each DFU run waits about 4 s of real time in Nordic's service (bond removal 2 s more).
        long end = System.currentTimeMillis() + 60000;
        while (!page[0].isFinishing()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            createStartedServices();
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        List<byte[]> flashed = watch.dfuImages();
        assertEquals(3, flashed.size());
        for (int i = 0; i < 3; i++) {
            assertArrayEquals(images[i], flashed.get(i));
        }
        assertEquals(100, ((ProgressBar) page[0].findViewById(R.id.progress_bar)).getProgress());
        assertEquals(page[0].getString(R.string.htx_ota_success_all_stages_complete),
                ((TextView) page[0].findViewById(R.id.tv_upgrade_status)).getText().toString());
        assertEquals(17, shadowOf(page[0]).getResultCode());
    }

    @Test
    public void debugModeFlashesTheFilePicked() throws Exception {
        new File(PathUtils.getOTADir()).mkdirs();
        dfuZip("res.zip", images[2]);
        linkWatch();
        createStartedServices();
        OtaUpgradeActivity page = Robolectric.buildActivity(OtaUpgradeActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), OtaUpgradeActivity.class).putExtra("debug_mode", true)).setup().get();
        page.findViewById(R.id.btn_select_firmware).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(new File(PathUtils.getOTADir(), "res.zip").getPath(), shadowOf(RuntimeEnvironment.getApplication())
                .peekNextStartedService().getStringExtra(DfuBaseService.EXTRA_FILE_PATH));
    }

    @Test
    public void aLaterStageWithAnotherVersionAsksToRedownload() throws Exception {
        OtaUpgradeActivity[] page = new OtaUpgradeActivity[1];
        assertNull(upgrade("STAGE3_APP_RES", "W1_9.9.9", page));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(page[0].getString(R.string.htx_ota_dialog_version_mismatch_title),
                shadowOf(dialog).getTitle().toString());
        assertTrue(dialog.isShowing());
    }
}
