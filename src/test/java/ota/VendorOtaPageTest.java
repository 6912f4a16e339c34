package ota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.blankj.utilcode.util.FileIOUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import standin.ota.OtaLink;
import standin.watch.StandInWatch;
import testsupport.AppTest;
import xfkj.elvalia.R;
import xfkj.elvalia.utils.MySPUtils;
import xfkj.elvalia.utils.OTAProxyUtils;
import xfkj.elvalia.utils.PathUtils;

/** The chip vendors' upgrade pages, opened on a firmware file as the debug hub does. */
public class VendorOtaPageTest extends AppTest {

    private StandInWatch watch;

    @Before
    public void watchInReach() {
        watch = StandInWatch.install();
        // The pages read the BLE address and the classic MAC from preferences, so both are set
        // before any page opens.
        MySPUtils.setBluetoothAddress(StandInWatch.ADDRESS);
        MySPUtils.setClassicMac("C0:FF:EE:00:00:03");
    }

    @After
    public void watchGone() {
        // Clearing the receiver keeps a blocking receiver set by one case from affecting later
        // cases.
        OtaLink.setReceiver(null);
    }

    /** A firmware file whose content is its name. */
    private File firmware(String name) {
        File f = new File(PathUtils.getOTADir(), name);
        FileIOUtils.writeFileFromString(f, name);
        return f;
    }

    /** The names in the files that reached the watch, sorted. */
    private String flashed() {
        // Each received file is turned back into its name, and sorting makes the result
        // independent of flashing order.
        return watch.otaFiles().stream().map(String::new).sorted().collect(Collectors.joining(" "));
    }

    private <T extends android.app.Activity> T open(int platform, String path, Class<T> page) {
        // The stored platform type decides which page class startOTAPage launches, and the class
        // is checked right after.
        MySPUtils.setPlarmType(platform);
        OTAProxyUtils.startOTAPage(RuntimeEnvironment.getApplication(), path);
        Intent intent = nextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        // The path passes through unchanged in the "path" extra, null included.
        assertEquals(path, intent.getStringExtra("path"));
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    @Test
    public void phyPageFlashesThePickedFile() throws Exception {
        File f = firmware("phy.hex");
        OtaScanActivity page = open(OTAProxyUtils.PLATFORM_PHY, f.getPath(), OtaScanActivity.class);
        until(() -> "OTA success".equals(statusOf(page)));
        assertEquals("phy.hex", flashed());
    }

    private static String statusOf(android.app.Activity page) {
        android.view.ViewGroup content = page.findViewById(android.R.id.content);
        // The page's status is read from the first child of its content view, which must be a
        // TextView.
        return ((TextView) content.getChildAt(0)).getText().toString();
    }

    @Test
    public void bekenPageFlashesEveryFileAndShowsAFailure() throws Exception {
        firmware("a.bin");
        firmware("b.bin");
        // With a null path this page flashes every file in the OTA folder, so both a.bin and b.bin
        // must reach the watch.
        OtaFunctionActivity page = open(OTAProxyUtils.PLATFORM_BEKEN, null, OtaFunctionActivity.class);
        until(() -> "OTA success".equals(statusOf(page)));
        assertEquals("a.bin b.bin", flashed());
        // After the watch goes away, a second run must end in "OTA failed" and add no new files to
        // what the watch holds.
        watch.goAway();
        OtaFunctionActivity again = open(OTAProxyUtils.PLATFORM_BEKEN, null, OtaFunctionActivity.class);
        until(() -> "OTA failed".equals(statusOf(again)));
        assertEquals("a.bin b.bin", flashed());
    }

    @Test
    public void onMicroPageReportsSuccessAndFinishes() throws Exception {
        File f = firmware("dfu.zip");
        DfuUpgradeActivity page = open(OTAProxyUtils.PLATFORM_ONMICRO, f.getPath(), DfuUpgradeActivity.class);
        until(page::isFinishing);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.upgrade_success), toast());
        assertEquals("dfu.zip", flashed());
    }

    @Test
    public void onMicroPageOnAnEmptyFolderSaysSo() {
        // With no firmware in the OTA folder, the page shows the upgrade_ota_tips toast and sends
        // nothing.
        open(OTAProxyUtils.PLATFORM_ONMICRO, null, DfuUpgradeActivity.class);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.upgrade_ota_tips), toast());
        assertTrue(watch.otaFiles().isEmpty());
    }

    @Test
    public void backDuringAnOnMicroUpgradeWarns() {
        firmware("dfu.zip");
        CountDownLatch flashing = new CountDownLatch(1);
        // The receiver blocks on the latch for up to 5 seconds, so the upgrade is still in
        // progress when back is pressed. It returns true only if the latch is released in time.
        OtaLink.setReceiver((mac, file) -> {
            try {
                return flashing.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                return false;
            }
        });
        ActivityController<DfuUpgradeActivity> c = Robolectric.buildActivity(DfuUpgradeActivity.class).setup();
        c.get().onBackPressed();
        // Releasing the latch after the back press lets the blocked transfer finish instead of
        // waiting out the timeout.
        flashing.countDown();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Pressing back during an upgrade must show a warning dialog and leave the page open.
        assertFalse(c.get().isFinishing());
    }
}
