package ota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.FileIOUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import no.nordicsemi.android.dfu.DfuBaseService;
import standin.watch.StandInWatch;
import testsupport.AppTest;
import xfkj.elvalia.R;
import xfkj.elvalia.utils.PathUtils;

/** The staged upgrade: the watch's hardware revision names its stage, which picks the next image. */
public class OtaUpgradeActivityTest extends AppTest {

    @After
    public void plainWatch() {
        StandInWatch.hardwareRevision = StandInWatch.HARDWARE;
    }

    /** Links a watch in the given stage, fills the OTA folder and opens the page; returns what Nordic DFU was started on. */
    private Intent upgrade(String stage, String targetVersion, OtaUpgradeActivity[] page) throws Exception {
        for (String name : new String[]{"res.zip", "fw_app.zip", "bridge.zip"}) {
            FileIOUtils.writeFileFromBytesByStream(new File(PathUtils.getOTADir(), name), new byte[]{1});
        }
        FileIOUtils.writeFileFromString(new File(PathUtils.getOTADir(), "ver.json"),
                "{\"version\":\"" + targetVersion + "\",\"platform\":\"htx\"}");
        StandInWatch.hardwareRevision = stage;
        linkWatch();
        createStartedServices();
        page[0] = Robolectric.buildActivity(OtaUpgradeActivity.class).setup().get();
        // The reader and the page wait on the main looper's clock (connect, then discover 500 ms later).
        until(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return ShadowAlertDialog.getLatestAlertDialog() != null
                    || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null;
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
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

    @Test
    public void theLastStageReportsSuccessToTheDebugHub() throws Exception {
        OtaUpgradeActivity[] page = new OtaUpgradeActivity[1];
        Intent dfu = upgrade("STAGE3_APP_RES", StandInWatch.VERSION, page);
        assertEquals(new File(PathUtils.getOTADir(), "res.zip").getPath(),
                dfu.getStringExtra(DfuBaseService.EXTRA_FILE_PATH));
        // What Nordic's DFU service reports when the watch has taken the image.
        LocalBroadcastManager.getInstance(page[0]).sendBroadcast(new Intent(DfuBaseService.BROADCAST_PROGRESS)
                .putExtra(DfuBaseService.EXTRA_DATA, DfuBaseService.PROGRESS_COMPLETED)
                .putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, StandInWatch.ADDRESS));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(17, shadowOf(page[0]).getResultCode());
        assertTrue(page[0].isFinishing());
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
