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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.ota.OtaLink;
import testsupport.AppTest;
import xfkj.elvalia.R;
import xfkj.elvalia.utils.MySPUtils;
import xfkj.elvalia.utils.OTAProxyUtils;
import xfkj.elvalia.utils.PathUtils;

/** The chip vendors' upgrade pages, opened on a firmware file as the debug hub does. */
public class VendorOtaPageTest extends AppTest {

    private static final String MAC = "C0:FF:EE:00:00:02";

    /** What reached the watch: its address and the file's name, per transfer. */
    private final List<String> received = new ArrayList<>();

    private boolean accept = true;

    @Before
    public void watchInReach() {
        MySPUtils.setBluetoothAddress(MAC);
        MySPUtils.setClassicMac("C0:FF:EE:00:00:03");
        OtaLink.setReceiver((mac, file) -> {
            received.add(mac + " " + file.getName());
            return accept;
        });
    }

    @After
    public void watchGone() {
        OtaLink.setReceiver(null);
    }

    private File firmware(String name) {
        File f = new File(PathUtils.getOTADir(), name);
        FileIOUtils.writeFileFromBytesByStream(f, new byte[]{1, 2, 3});
        return f;
    }

    private <T extends android.app.Activity> T open(int platform, String path, Class<T> page) {
        MySPUtils.setPlarmType(platform);
        OTAProxyUtils.startOTAPage(RuntimeEnvironment.getApplication(), path);
        Intent intent = nextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        assertEquals(path, intent.getStringExtra("path"));
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void phyPageFlashesThePickedFile() throws Exception {
        File f = firmware("phy.hex");
        OtaScanActivity page = open(OTAProxyUtils.PLATFORM_PHY, f.getPath(), OtaScanActivity.class);
        until(() -> "OTA success".equals(statusOf(page)));
        assertEquals("[" + MAC + " phy.hex]", received.toString());
    }

    private static String statusOf(android.app.Activity page) {
        android.view.ViewGroup content = page.findViewById(android.R.id.content);
        return ((TextView) content.getChildAt(0)).getText().toString();
    }

    @Test
    public void bekenPageFlashesEveryFileAndShowsAFailure() throws Exception {
        firmware("a.bin");
        firmware("b.bin");
        accept = false;
        OtaFunctionActivity page = open(OTAProxyUtils.PLATFORM_BEKEN, null, OtaFunctionActivity.class);
        until(() -> "OTA failed".equals(statusOf(page)));
        assertEquals(1, received.size());
    }

    @Test
    public void onMicroPageReportsSuccessAndFinishes() throws Exception {
        File f = firmware("dfu.zip");
        DfuUpgradeActivity page = open(OTAProxyUtils.PLATFORM_ONMICRO, f.getPath(), DfuUpgradeActivity.class);
        until(page::isFinishing);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.upgrade_success), toast());
        assertEquals("[" + MAC + " dfu.zip]", received.toString());
    }

    @Test
    public void onMicroPageOnAnEmptyFolderSaysSo() {
        open(OTAProxyUtils.PLATFORM_ONMICRO, null, DfuUpgradeActivity.class);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.upgrade_ota_tips), toast());
        assertTrue(received.isEmpty());
    }

    @Test
    public void backDuringAnOnMicroUpgradeWarns() {
        firmware("dfu.zip");
        CountDownLatch flashing = new CountDownLatch(1);
        OtaLink.setReceiver((mac, file) -> {
            try {
                return flashing.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                return false;
            }
        });
        ActivityController<DfuUpgradeActivity> c = Robolectric.buildActivity(DfuUpgradeActivity.class).setup();
        c.get().onBackPressed();
        flashing.countDown();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(c.get().isFinishing());
    }
}
