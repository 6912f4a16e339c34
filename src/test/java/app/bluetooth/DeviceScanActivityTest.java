package app.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.ConvertUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.ble.PushSupport;
import app.ble.manager.WatchCommands;
import cn.bertsir.zbar.QrManager;
import standin.watch.StandInWatch;
import testsupport.AppTest;
import xfkj.elvalia.R;
import xfkj.elvalia.utils.Constant;
import xfkj.elvalia.utils.MySPUtils;

public class DeviceScanActivityTest extends AppTest {

    private DeviceScanActivity openScanPage() {
        DeviceScanActivity page = Robolectric.buildActivity(DeviceScanActivity.class).setup().get();
        // Three seconds cover the scan's start delay, so the page is already scanning when a test
        // makes the watch advertise.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return page;
    }

    @Test
    public void thePickedWatchIsPairedThenGetsTimeUserInfoAndStepGoal() throws Exception {
        StandInWatch watch = StandInWatch.install();
        DeviceScanActivity page = openScanPage();
        watch.advertise();
        ListView list = page.findViewById(R.id.drives_lists);
        // One advertisement gives exactly one row, labelled with the watch's name.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(StandInWatch.NAME, ((TextView) row.findViewById(R.id.name)).getText().toString());

        list.performItemClick(row, 0, 0);
        // After the click the link must come up, and the watch's address is saved as the bound
        // one.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        until(WatchCommands::isConnected);
        assertEquals(StandInWatch.ADDRESS, MySPUtils.getBluetoothAddress());
        // Sixteen seconds let the follow-up commands go out. Each frame is cut to its first 12 hex
        // digits (6 bytes) and joined with spaces. The pattern requires three prefixes in this
        // order with anything between, the last matching the step-goal frame in
        // ProtocolPackerTest. The joined list serves as the failure message.
        ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS);
        StringBuilder sent = new StringBuilder();
        for (byte[] frame : watch.frames()) {
            sent.append(ConvertUtils.bytes2HexString(frame).substring(0, 12)).append(' ');
        }
        assertTrue(sent.toString(), sent.toString().matches(".*CD0009120101 .*CD0009120104 .*CD0009120103 .*"));
        // The step_stocks label ends on completed_txt once the follow-up commands are done.
        assertEquals(page.getString(R.string.completed_txt), ((TextView) page.findViewById(R.id.step_stocks)).getText().toString());
    }

    @Test
    public void aQrCodeOfAListedWatchPairsIt() throws Exception {
        StandInWatch watch = StandInWatch.install();
        DeviceScanActivity page = openScanPage();
        watch.advertise();
        // QrManager is given the code to hand back. Each attempt below taps right_btn and confirms
        // the dialog that follows.
        QrManager.getInstance().showCode("https://example.invalid/w?m=c0ffee000001");
        // Scanned while the link service is not bound yet, the code only asks the user to wait.
        PushSupport service = Constant.mService;
        Constant.mService = null;
        page.findViewById(R.id.right_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The only reaction is the connecting_txt toast. With the service put back, the same steps
        // then pair the watch.
        assertEquals(page.getString(R.string.connecting_txt), toast());
        Constant.mService = service;
        page.findViewById(R.id.right_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        until(WatchCommands::isConnected);
        assertEquals(StandInWatch.ADDRESS, MySPUtils.getBluetoothAddress());
    }

    @Test
    public void withoutScanPermissionNothingIsFoundAndTheTipShows() {
        StandInWatch watch = StandInWatch.install();
        // With the permission denied, the advertisement reaches no scanner (advertise returns 0),
        // and after 15 seconds the tip view is shown.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.BLUETOOTH_SCAN);
        DeviceScanActivity page = openScanPage();
        assertEquals(0, watch.advertise());
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, page.findViewById(R.id.tipView).getVisibility());
    }
}
