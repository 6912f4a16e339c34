/*
 * Drives the watch link end to end against a StandInWatch under Robolectric's Bluetooth shadows.
 * It checks that the link comes back after the watch is lost and after the adapter goes off and
 * on, and which commands reach the watch while linked. It also checks that nothing is written once
 * the watch is gone, that hardware and firmware are read, and that the classic side gets bonded.
 * The helper wrote matches recorded frames by hex prefix. The helper bluetooth flips the shadow
 * adapter and delivers the matching state broadcast before returning, so assertions on
 * Constant.BleState see the new state at once.
 */
package app.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import com.blankj.utilcode.util.ConvertUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import app.ble.manager.BleConnectManager;
import app.ble.manager.HardwareInfoReader;
import app.ble.manager.ProtocolPacker;
import app.ble.manager.WatchCommands;
import standin.watch.StandInWatch;
import testsupport.AppTest;
import xfkj.elvalia.utils.Constant;
import xfkj.elvalia.utils.MySPUtils;
import xfkj.elvalia.utils.SaveKeyValues;

public class WatchLinkTest extends AppTest {

    private static boolean wrote(StandInWatch watch, String hex) {
        return watch.frames().stream().anyMatch(f -> ConvertUtils.bytes2HexString(f).startsWith(hex));
    }

    private static void bluetooth(boolean on) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on);
        // The broadcast carries EXTRA_STATE as STATE_ON or STATE_OFF, so the app's receiver sees
        // the same change as the shadow adapter.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, on ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF));
        // Runs the queued broadcast now, so the caller can assert on the state as soon as this
        // returns.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aScanFindsTheSavedWatchAndTheLinkComesBackAfterLossAndBluetoothOffOn() throws Exception {
        StandInWatch watch = StandInWatch.install();
        // The saved address is the one the scan looks for, so the watch gets connected without
        // being picked from a list.
        MySPUtils.setBluetoothAddress(StandInWatch.ADDRESS);
        BleConnectManager.getInstance().scanLeDevice(true);
        // A scan asked for soon after another starts 2.5 s later, else 0.5 s.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // One sighting of the advertisement is expected here; when scanning is not permitted,
        // DeviceScanActivityTest expects 0.
        assertEquals(1, watch.advertise());
        until(WatchCommands::isConnected);

        watch.goAway();
        // After the link drops, BleState falls back to 0; the 30 seconds of idling once the watch
        // comes back give the reconnect path time to run.
        until(() -> Constant.BleState == 0);
        watch.comeBack();
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        until(WatchCommands::isConnected);

        bluetooth(false);
        // With the adapter off the state is -1 and findWatch reports false; turning the adapter on
        // returns the state to 0 before the link is rebuilt.
        assertEquals(-1, Constant.BleState);
        assertFalse(WatchCommands.findWatch());
        bluetooth(true);
        assertEquals(0, Constant.BleState);
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        until(WatchCommands::isConnected);
    }

    @Test
    public void eachCommandReachesTheWatchWhileLinkedAndReadsAreStored() throws Exception {
        StandInWatch watch = linkWatch();
        assertTrue(WatchCommands.findWatch());
        assertTrue(WatchCommands.synchronTime());
        assertTrue(WatchCommands.getAlarms());
        assertTrue(WatchCommands.unbondWatch());
        assertTrue(WatchCommands.resetWatch());
        // The step-goal frame is built from "step" as it is at that moment (9000). The local value
        // is then set to 1, so finding 9000 after getTargetSteps shows that the watch's answer was
        // stored.
        SaveKeyValues.putIntValues("step", 9000);
        Constant.mService.commandPoolWrite(ProtocolPacker.getSetStepValue(), "step");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        SaveKeyValues.putIntValues("step", 1);
        assertTrue(WatchCommands.getTargetSteps());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(9000, SaveKeyValues.getIntValues("step", 0));
        // Of these prefixes, ProtocolPackerTest shows the find-me-on frame, getDeviceSetInfo(1),
        // getIsBingding(false) and getResetDevice.
        assertTrue(wrote(watch, "CD000612010B000101"));
        assertTrue(wrote(watch, "CD0009120101000"));
        assertTrue(wrote(watch, "CD00051A01040000"));
        assertTrue(wrote(watch, "CD000612010A000100"));
        assertTrue(wrote(watch, "CD000612010A000103"));
        assertTrue(wrote(watch, "CD00051A01020000"));

        watch.goAway();
        until(() -> Constant.BleState == 0);
        // Once unlinked, getClockDialInfo returns false and a further second of idling adds no
        // frame, so nothing was sent in that time.
        int before = watch.frames().size();
        assertFalse(WatchCommands.getClockDialInfo());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(before, watch.frames().size());
    }

    @Test
    public void hardwareAndFirmwareAreReadFromTheWatch() throws Exception {
        StandInWatch.install();
        // An array lets the anonymous callback store results; on failure the error text lands in
        // read[0], so a failed read shows up in the assertion message.
        String[] read = new String[2];
        HardwareInfoReader reader = new HardwareInfoReader(RuntimeEnvironment.getApplication());
        reader.setCallback(new HardwareInfoReader.HardwareReadCallback() {
            @Override
            public void onHardwareInfoRead(String hardwareInfo, String versionInfo) {
                read[0] = hardwareInfo;
                read[1] = versionInfo;
            }

            @Override
            public void onHardwareInfoReadFailed(String error) {
                read[0] = error;
            }

            @Override
            public void onConnectionStateChanged(boolean connected) {
            }
        });
        assertTrue(reader.startReading(StandInWatch.ADDRESS));
        // 600 ms of main-looper time is enough here for both values to arrive.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertArrayEquals(new String[]{"W1-HW-2", "W1_1.0.2"}, read);
        // A read started at once after stop() is not torn down by the last one's delayed close.
        reader.stop();
        // Cleared so the second assertion can only pass on values from the new read.
        Arrays.fill(read, null);
        assertTrue(reader.startReading(StandInWatch.ADDRESS));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertArrayEquals(new String[]{"W1-HW-2", "W1_1.0.2"}, read);
    }

    @Test
    public void theClassicSideIsBondedOnADualModeWatchAndFoundByDiscoveryOtherwise() throws Exception {
        // On a dual-mode watch the saved classic address equals the BLE address, and that device
        // ends up bonded.
        StandInWatch dual = linkWatch();
        assertEquals(StandInWatch.ADDRESS, MySPUtils.getClassicMac());
        assertEquals(BluetoothDevice.BOND_BONDED, dual.classicDevice().getBondState());

        // With a watch installed under a second, classic address, connect2 starts discovery. The
        // second address is saved while discovery runs, and the bond forms only after the watch
        // answers it.
        StandInWatch watch = StandInWatch.install("C0:FF:EE:00:00:02");
        Constant.mService.connect2(StandInWatch.ADDRESS);
        until(() -> BluetoothAdapter.getDefaultAdapter().isDiscovering());
        assertEquals("C0:FF:EE:00:00:02", MySPUtils.getClassicMac());
        watch.answerDiscovery();
        assertEquals(BluetoothDevice.BOND_BONDED, watch.classicDevice().getBondState());
    }
}
