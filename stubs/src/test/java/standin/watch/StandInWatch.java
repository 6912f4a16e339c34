// Stand-in for the watch (a device, so not rebuilt): a plain watch under Robolectric's Bluetooth
// shadows. It advertises (name and manufacturer data), accepts GATT links with the watch's command
// service and Device Information service, records every frame the app writes, acks each command
// frame, answers reads by key (0x1A) from the settings (0x12) it was last sent, reports ECG started
// when ECG is switched on, counts the steps a test walks and sends them while real-time steps (0x15/06)
// are on, measures sleep between the start and end of a measurement (0x12/F9) through the stages a
// test gives and then sends the sleep result (0x1C/0F), reports its dial screen (0x20/02), takes watch-face (0x1F) and file
// (0x22) transfers (status 0 to each frame, 4 when the CRC at the finish does not match, or the
// refusal a test sets for a step) and keeps the file, takes firmware images through Nordic's Secure
// DFU service (SecureDfuTarget) and keeps them, restarting after each (in a staged upgrade, into the
// next stage), takes the vendor OTA pages' files (OtaLink) while in range, and sends what a test
// gives it. Frame layout: CD LL LL CMD 01 KEY VL VL VALUE; acks
// DC 00 05 CMD 01 01 KEY 01. Its classic side serves the voice chat (0x24) over an RFCOMM (SPP)
// link: it keeps the contacts and history the app syncs, takes the app's clips part by part
// (checking each part's check code, the sum of its bytes) and sends its own clips the same way.
package standin.watch;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.locks.LockSupport;

import app.ble.manager.BleConnectManager;
import app.ble.manager.BleUuids;
import app.ble.manager.BluetoothBondScanner;
import standin.ota.OtaLink;
import xfkj.elvalia.R;
import xfkj.elvalia.eum.HTXOTAStage;
import xfkj.elvalia.strategy.ReconnectionStrategy;
import xfkj.elvalia.utils.BleUtils;
import xfkj.elvalia.utils.Constant;

public class StandInWatch {

    public static final String ADDRESS = "C0:FF:EE:00:00:01";
    public static final String NAME = "W1 Watch";
    public static final String HARDWARE = "w1-hw-2";
    public static final String VERSION = "W1_1.0.2";
    /**
     * The hardware revision its device-info service answers: a staged upgrade's stage name in its
     * tests, which moves to the next stage (after the last, HARDWARE) when the watch restarts after a DFU.
     */
    public static volatile String hardwareRevision = HARDWARE;
    /** Company id advertised when R.integer.ble_broadcast_filter is 0 (0xFFFF: for tests). */
    private static final int TEST_COMPANY_ID = 0xFFFF;
    /** Read key (0x1A) to the settings key (0x12) whose last value answers it. */
    private static final Map<Integer, Integer> READS = new HashMap<>();

    static {
        READS.put(1, 0x04); // user info
        READS.put(2, 0x03); // step goal
        READS.put(3, 0x05); // long sit
        READS.put(4, 0x02); // alarms
        READS.put(5, 0x0F); // sleep switch
        READS.put(8, 0x16); // automatic heart rate
        READS.put(9, 0x14); // do not disturb
    }

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final BluetoothDevice mDevice;
    private final BluetoothDevice mClassic;
    private final List<byte[]> mFrames = new ArrayList<>();
    private final Map<Integer, byte[]> mSettings = new HashMap<>();
    private final List<Link> mLinks = new ArrayList<>();
    private boolean mInRange = true;
    /** Dial screen: type (1 round, 0 square), width and height (2 bytes each). */
    private byte[] mDial = {0, 0, (byte) 240, 1, 24};
    private final ByteArrayOutputStream mIncoming = new ByteArrayOutputStream();
    private int mExpectedCrc;
    private byte[] mReceived;
    private BluetoothSocket mSpp;
    private final Map<Long, String> mContacts = new LinkedHashMap<>();
    private final Map<Long, String> mOwner = new LinkedHashMap<>();
    private int mListTotal = -1;
    private final ByteArrayOutputStream mClipIn = new ByteArrayOutputStream();
    private boolean mClipOk;
    private final List<byte[]> mClips = new ArrayList<>();
    private final List<byte[]> mHistory = new ArrayList<>();
    private byte[][] mOutParts;
    private int mOutSent;
    private byte mOutDuration;
    /** A transfer step (frame key) the watch refuses, and the status it answers then (-1: none). */
    private int mRefusedKey;
    private int mRefusal;
    private final List<byte[]> mDfuImages = Collections.synchronizedList(new ArrayList<>());
    private final List<byte[]> mOtaFiles = Collections.synchronizedList(new ArrayList<>());
    private int mSteps;
    private boolean mRealTimeSteps;
    /** When the running sleep measurement began (null: none), and the stages slept since: state, minutes. */
    private Calendar mSleepStart;
    private final List<int[]> mSleepStages = new ArrayList<>();

    /** A dual-mode watch: its classic (call) side has the BLE address. */
    public static StandInWatch install() {
        return install(ADDRESS);
    }

    /**
     * Puts the watch next to the phone: Bluetooth and location on, the app's Bluetooth and
     * location permissions granted, and the app's Bluetooth state as at process start (Robolectric
     * keeps static fields from one test to the next).
     */
    public static StandInWatch install(String classicAddress) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        try {
            Field field = BleConnectManager.class.getDeclaredField("mBluetoothAdapter");
            field.setAccessible(true);
            field.set(BleConnectManager.getInstance(), adapter);
            Field scanner = BluetoothBondScanner.class.getDeclaredField("sppScanner");
            scanner.setAccessible(true);
            scanner.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        BleConnectManager.getInstance().stopScan();
        BleUtils.setLeServiceEnable(true);
        ReconnectionStrategy.resetCountConnection();
        Constant.BleState = 0;
        return new StandInWatch(adapter, classicAddress);
    }

    private StandInWatch(BluetoothAdapter adapter, String classicAddress) {
        mDevice = adapter.getRemoteDevice(ADDRESS);
        mClassic = adapter.getRemoteDevice(classicAddress);
        shadowOf(mDevice).setName(NAME);
        shadowOf(mDevice).setType(mClassic == mDevice ? BluetoothDevice.DEVICE_TYPE_DUAL : BluetoothDevice.DEVICE_TYPE_LE);
        shadowOf(mDevice).setGattConnectionInterceptor(this::onNewGatt);
        shadowOf(mClassic).setCreatedBond(true);
        OtaLink.setReceiver(this::takeOtaFile);
    }

    public BluetoothDevice classicDevice() {
        return mClassic;
    }

    /** Every whole frame the app wrote, in order (the app's acks included). */
    public List<byte[]> frames() {
        return new ArrayList<>(mFrames);
    }

    /** The value last set under 0x12 {@code key}, or null. */
    public byte[] setting(int key) {
        return mSettings.get(key);
    }

    /** The dial screen the watch reports: type (1 round, 0 square), width, height. */
    public void setDial(int type, int width, int height) {
        mDial = new byte[]{(byte) type, (byte) (width >> 8), (byte) width, (byte) (height >> 8), (byte) height};
    }

    /**
     * Refuses a transfer step (key 2 start, 1 data, 3 finish) with status (1 battery low, 2
     * charging, 3 no room, 4 CRC mismatch), or leaves it unanswered (-1); key 0 accepts again.
     */
    public void refuseTransfer(int key, int status) {
        mRefusedKey = key;
        mRefusal = status;
    }

    /** The last file a transfer finished with a matching CRC, or null. */
    public byte[] receivedFile() {
        return mReceived;
    }

    /** The firmware images taken through DFU, in order. */
    public List<byte[]> dfuImages() {
        return new ArrayList<>(mDfuImages);
    }

    /** The files the vendor OTA pages sent it, in order. */
    public List<byte[]> otaFiles() {
        return new ArrayList<>(mOtaFiles);
    }

    /** The wearer walks: the count grows, and is sent while real-time steps are on. */
    public void walk(int steps) {
        mSteps += steps;
        if (mRealTimeSteps) {
            sendSteps();
        }
    }

    /** The wearer sleeps through a stage (state, minutes) during the running measurement. */
    public void sleep(int state, int minutes) {
        if (mSleepStart != null) {
            mSleepStages.add(new int[]{state, minutes});
        }
    }

    /** Real-time steps: date, steps, kcal (1 per 25 steps), metres (0.7 a step). */
    private void sendSteps() {
        send(frame(0x15, 6, ByteBuffer.allocate(16).putInt(packed(Calendar.getInstance())).putInt(mSteps)
                .putInt(mSteps / 25).putInt(mSteps * 7 / 10).array()));
    }

    /** The sleep result: a record per stage, date it began, state, minutes. */
    private void sendSleep() {
        ByteBuffer out = ByteBuffer.allocate(7 * mSleepStages.size());
        for (int[] stage : mSleepStages) {
            out.putInt(packed(mSleepStart)).put((byte) stage[0]).putShort((short) stage[1]);
            mSleepStart.add(Calendar.MINUTE, stage[1]);
        }
        mSleepStart = null;
        mSleepStages.clear();
        send(frame(0x1C, 0x0F, out.array()));
    }

    /** The watch's date: (year - 2000) << 26 | month << 22 | day << 17 | hour << 12 | minute << 6 | second. */
    private static int packed(Calendar c) {
        return (c.get(Calendar.YEAR) - 2000) << 26 | (c.get(Calendar.MONTH) + 1) << 22 | c.get(Calendar.DAY_OF_MONTH) << 17
                | c.get(Calendar.HOUR_OF_DAY) << 12 | c.get(Calendar.MINUTE) << 6 | c.get(Calendar.SECOND);
    }

    /** A vendor OTA transfer: taken when it is for this watch and the watch is in range. */
    private boolean takeOtaFile(String mac, File file) {
        if (!mInRange || !ADDRESS.equalsIgnoreCase(mac)) {
            return false;
        }
        try {
            return mOtaFiles.add(Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            return false;
        }
    }

    /** Advertises once to every running LE scan; returns how many scans heard it. */
    public int advertise() {
        int filter = RuntimeEnvironment.getApplication().getResources().getInteger(R.integer.ble_broadcast_filter);
        int company = filter != 0 ? filter : TEST_COMPANY_ID;
        byte[] name = NAME.getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream ad = new ByteArrayOutputStream();
        ad.write(new byte[]{2, 0x01, 0x06}, 0, 3);
        ad.write(name.length + 1);
        ad.write(0x09);
        ad.write(name, 0, name.length);
        ad.write(new byte[]{5, (byte) 0xFF, (byte) company, (byte) (company >> 8), 0x57, 0x31}, 0, 6);
        ScanResult result = new ScanResult(mDevice, ScanRecord.parseFromBytes(ad.toByteArray()), -52, System.nanoTime());
        List<ScanCallback> scans = new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks());
        for (ScanCallback scan : scans) {
            scan.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        ShadowLooper.idleMainLooper();
        return scans.size();
    }

    /** Sends a frame to the app on each link that listens for notifications. */
    public void send(byte[] frame) {
        for (Link link : new ArrayList<>(mLinks)) {
            if (link.subscribed && !shadowOf(link.gatt).isClosed()) {
                link.notifyChar.setValue(frame);
                link.app.onCharacteristicChanged(link.gatt, link.notifyChar, frame.clone());
            }
        }
    }

    /** A frame as the watch builds it: CD LL LL cmd 01 key VL VL value. */
    public static byte[] frame(int cmd, int key, byte... value) {
        byte[] frame = new byte[8 + value.length];
        frame[0] = (byte) 0xCD;
        frame[1] = (byte) ((frame.length - 3) >> 8);
        frame[2] = (byte) (frame.length - 3);
        frame[3] = (byte) cmd;
        frame[4] = 0x01;
        frame[5] = (byte) key;
        frame[6] = (byte) (value.length >> 8);
        frame[7] = (byte) value.length;
        System.arraycopy(value, 0, frame, 8, value.length);
        return frame;
    }

    /** Goes out of range: every link drops (ACL broadcast too) and new attempts wait for {@link #comeBack()}. */
    public void goAway() {
        mInRange = false;
        for (Link link : new ArrayList<>(mLinks)) {
            if (link.accepted) {
                link.accepted = false;
                link.subscribed = false;
                shadowOf(link.gatt).notifyDisconnection(ADDRESS);
                acl(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            }
        }
    }

    /** Back in range: links the app is still trying are accepted. */
    public void comeBack() {
        mInRange = true;
        for (Link link : new ArrayList<>(mLinks)) {
            if (!link.accepted && !shadowOf(link.gatt).isClosed()) {
                accept(link);
            }
        }
    }

    /** Answers a running classic discovery: the watch's classic side is found, then it ends. */
    public void answerDiscovery() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(mClassic).setType(BluetoothDevice.DEVICE_TYPE_CLASSIC);
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, mClassic));
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        ShadowLooper.idleMainLooper();
    }

    private void onNewGatt(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        BluetoothGattService command = new BluetoothGattService(BleUuids.serviceUUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(BleUuids.writeCharacteristicUUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(BleUuids.notifyCharacteristicUUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(BleUuids.clientConfigUUID, BluetoothGattDescriptor.PERMISSION_WRITE));
        command.addCharacteristic(write);
        command.addCharacteristic(notify);
        BluetoothGattService info = new BluetoothGattService(BleUuids.deviceServiceUUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        info.addCharacteristic(readable(BleUuids.deviceHardwareCharacteristicUUID, hardwareRevision));
        info.addCharacteristic(readable(BleUuids.deviceVersionUUID, VERSION));
        BluetoothGattService dfu = new BluetoothGattService(SecureDfuTarget.SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic control = new BluetoothGattCharacteristic(SecureDfuTarget.CONTROL_POINT,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        control.addDescriptor(new BluetoothGattDescriptor(BleUuids.clientConfigUUID, BluetoothGattDescriptor.PERMISSION_WRITE));
        dfu.addCharacteristic(control);
        dfu.addCharacteristic(new BluetoothGattCharacteristic(SecureDfuTarget.PACKET,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadow.addDiscoverableService(command);
        shadow.addDiscoverableService(info);
        shadow.addDiscoverableService(dfu);
        shadow.allowCharacteristicNotification(notify);
        shadow.allowCharacteristicNotification(control);
        Link link = new Link(gatt, shadow.getGattCallback(), notify);
        shadow.setGattCallback(link);
        mLinks.add(link);
        if (mInRange) {
            mMain.post(() -> accept(link));
        }
    }

    private static BluetoothGattCharacteristic readable(java.util.UUID uuid, String value) {
        BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(uuid,
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        ch.setValue(value.getBytes(StandardCharsets.US_ASCII));
        return ch;
    }

    private void accept(Link link) {
        if (!shadowOf(link.gatt).isClosed() && !link.accepted) {
            link.accepted = true;
            shadowOf(link.gatt).notifyConnection(ADDRESS);
            acl(BluetoothDevice.ACTION_ACL_CONNECTED);
        }
    }

    /** The system's broadcast of the link state. */
    private void acl(String action) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action).putExtra(BluetoothDevice.EXTRA_DEVICE, mDevice));
    }

    /** Bytes written on a link: whole frames are recorded and answered. */
    private void receive(Link link, byte[] packet) {
        byte[] joined = Arrays.copyOf(link.pending, link.pending.length + packet.length);
        System.arraycopy(packet, 0, joined, link.pending.length, packet.length);
        link.pending = joined;
        while (link.pending.length >= 3) {
            int total = 3 + (((link.pending[1] & 0xFF) << 8) | (link.pending[2] & 0xFF));
            if (link.pending.length < total) {
                return;
            }
            byte[] frame = Arrays.copyOf(link.pending, total);
            link.pending = Arrays.copyOfRange(link.pending, total, link.pending.length);
            mFrames.add(frame);
            mMain.post(() -> answer(frame));
        }
    }

    private void answer(byte[] frame) {
        if (frame[0] != (byte) 0xCD || frame.length < 8) {
            return;
        }
        int cmd = frame[3] & 0xFF;
        int key = frame[5] & 0xFF;
        if (cmd == 0x1A) {
            send(frame(cmd, key, key == 6 ? deviceInfo() : mSettings.getOrDefault(READS.get(key), new byte[0])));
            return;
        }
        byte[] value = Arrays.copyOfRange(frame, 8, frame.length);
        if (cmd == 0x20 && key == 2) {
            send(frame(cmd, key, mDial));
            return;
        }
        if (cmd == 0x1F || cmd == 0x22) {
            if (key != mRefusedKey) {
                send(frame(cmd, key, transfer(cmd, key, value)));
            } else if (mRefusal >= 0) {
                send(frame(cmd, key, (byte) mRefusal));
            }
            return;
        }
        if (cmd == 0x12) {
            mSettings.put(key, value);
        }
        send(new byte[]{(byte) 0xDC, 0x00, 0x05, (byte) cmd, 0x01, 0x01, (byte) key, 0x01});
        if (cmd == 0x12 && key == 0x1A && value.length > 0 && value[0] == 1) {
            send(frame(0x12, 0x1A, (byte) 1)); // ECG started
        }
        if (cmd == 0x15 && key == 6) {
            mRealTimeSteps = value.length > 0 && value[0] == 1;
            if (mRealTimeSteps) {
                sendSteps();
            }
        }
        if (cmd == 0x12 && key == 0xF9 && value.length == 2) {
            if (value[1] == 1) {
                mSleepStart = Calendar.getInstance();
                mSleepStages.clear();
            } else if (mSleepStart != null) {
                sendSleep();
            }
        }
    }

    /**
     * A transfer frame: start (key 02) gives the CRC (after type and index and the 4-byte size
     * for 0x1F, after the size for 0x22), data (01) is kept, finish (03) checks the CRC.
     */
    private byte transfer(int cmd, int key, byte[] value) {
        if (key == 2) {
            int at = cmd == 0x1F ? 6 : 4;
            mExpectedCrc = ((value[at] & 0xFF) << 8) | (value[at + 1] & 0xFF);
            mIncoming.reset();
        } else if (key == 1) {
            mIncoming.write(value, 0, value.length);
        } else if (key == 3) {
            byte[] file = mIncoming.toByteArray();
            int crc = 0xFFFF;
            for (byte b : file) {
                crc ^= (b & 0xFF) << 8;
                for (int i = 0; i < 8; i++) {
                    crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
                }
            }
            if ((crc & 0xFFFF) != mExpectedCrc) {
                return 4;
            }
            mReceived = file;
        }
        return 0;
    }

    /**
     * Device info (read key 6): platform, features (1 weather), classic address, the reminders it
     * shows (one byte per app, 20 apps), hardware name, firmware version.
     */
    private byte[] deviceInfo() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0);
        out.write(1);
        for (String part : mClassic.getAddress().split(":")) {
            out.write(Integer.parseInt(part, 16));
        }
        out.write(20);
        for (int i = 0; i < 20; i++) {
            out.write(1);
        }
        out.write(HARDWARE.length());
        out.write(HARDWARE.getBytes(StandardCharsets.US_ASCII), 0, HARDWARE.length());
        out.write(VERSION.getBytes(StandardCharsets.US_ASCII), 0, VERSION.length());
        return out.toByteArray();
    }

    /**
     * The classic side listens for the app's SPP link: under Robolectric every RFCOMM socket is
     * one shadow socket, whose input the watch feeds and whose output it reads on its own thread.
     */
    public void listenSpp() throws IOException {
        mSpp = mClassic.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        InputStream in = shadowOf(mSpp).getOutputStreamSink();
        Thread reader = new Thread(() -> {
            byte[] pending = new byte[0];
            byte[] buffer = new byte[1024];
            try {
                for (int n; (n = in.read(buffer)) > 0; ) {
                    pending = Arrays.copyOf(pending, pending.length + n);
                    System.arraycopy(buffer, 0, pending, pending.length - n, n);
                    int total;
                    while (pending.length >= 3 && pending.length >= (total = 3 + (((pending[1] & 0xFF) << 8) | (pending[2] & 0xFF)))) {
                        byte[] frame = Arrays.copyOf(pending, total);
                        pending = Arrays.copyOfRange(pending, total, pending.length);
                        mMain.post(() -> {
                            mFrames.add(frame);
                            answerSpp(frame);
                        });
                    }
                }
            } catch (IOException e) {
                // the link is gone
            }
        }, "watch-spp");
        reader.setDaemon(true);
        reader.start();
    }

    /** Drops the SPP link from the watch's side: both ends see the stream end. */
    public void hangUpSpp() throws IOException {
        if (mSpp != null) {
            shadowOf(mSpp).getInputStreamFeeder().close();
            mSpp.getOutputStream().close();
        }
    }

    /** The contacts the app synced (user id to nickname). */
    public Map<Long, String> contacts() {
        return new LinkedHashMap<>(mContacts);
    }

    /** The watch's own user as the app told it. */
    public Map<Long, String> owner() {
        return new LinkedHashMap<>(mOwner);
    }

    /** The user count of the app's last finished list sync, -1 before one. */
    public int listTotal() {
        return mListTotal;
    }

    /** Each clip the app sent whole with right check codes. */
    public List<byte[]> clips() {
        return new ArrayList<>(mClips);
    }

    /** The history the app synced last: each item index, method, duration. */
    public List<byte[]> history() {
        return new ArrayList<>(mHistory);
    }

    /** Records a clip for user {@code to} and sends it to the app in parts of 100 bytes. */
    public void sendClip(long to, byte[] amr, int duration) {
        mOutParts = new byte[(amr.length + 99) / 100][];
        for (int i = 0; i < mOutParts.length; i++) {
            mOutParts[i] = Arrays.copyOfRange(amr, i * 100, Math.min(amr.length, i * 100 + 100));
        }
        mOutSent = 0;
        mOutDuration = (byte) duration;
        sppSend(frame(0x24, 4, ByteBuffer.allocate(10).put((byte) 1).putLong(to).put((byte) 0).array()));
    }

    /** Asks the app to play message {@code index} of the history with {@code user}. */
    public void askToPlay(long user, int index) {
        sppSend(frame(0x24, 6, ByteBuffer.allocate(9).putLong(user).put((byte) index).array()));
    }

    /** Sends a frame on the SPP link; the flush wakes the app's reader (a pipe's reader otherwise polls each second). */
    private void sppSend(byte[] frame) {
        try {
            shadowOf(mSpp).getInputStreamFeeder().write(frame);
            shadowOf(mSpp).getInputStreamFeeder().flush();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A voice-chat frame (0x24) the app wrote on the SPP link. */
    private void answerSpp(byte[] frame) {
        ByteBuffer in = ByteBuffer.wrap(frame, 8, frame.length - 8);
        switch (frame[5]) {
            case 1: // a page [0, page, count, users] or the end [1, user count 2B]
                if (in.get() == 0) {
                    byte page = in.get();
                    for (int i = in.get(); i > 0; i--) {
                        readUser(in, mContacts);
                    }
                    sppSend(frame(0x24, 1, page));
                } else {
                    mListTotal = in.getShort();
                }
                break;
            case 2:
                readUser(in, mContacts);
                break;
            case 3:
                mContacts.remove(in.getLong());
                break;
            case 5:
                mContacts.clear();
                break;
            case 7:
                mOwner.clear();
                readUser(in, mOwner);
                break;
            case 4:
                clip(in);
                break;
            case 6: // start [user 8B, count] or a packet [packet, count, {index, method, duration}]
                if (in.remaining() == 9) {
                    mHistory.clear();
                    sppSend(frame(0x24, 6, new byte[2]));
                } else {
                    byte packet = in.get();
                    for (int i = in.get(); i > 0; i--) {
                        byte[] item = new byte[3];
                        in.get(item);
                        mHistory.add(item);
                    }
                    sppSend(frame(0x24, 6, new byte[]{0, packet}));
                }
                break;
            default:
                break;
        }
    }

    /** 04: the app's clip (begin, parts, end), or its reply to a part of the watch's clip. */
    private void clip(ByteBuffer in) {
        byte step = in.get();
        if (step == 1) {
            mClipIn.reset();
            mClipOk = true;
            sppSend(frame(0x24, 4, new byte[]{4, 0, 0, 0}));
        } else if (step == 2) {
            short index = in.getShort();
            byte[] data = new byte[in.remaining() - 4];
            in.get(data);
            boolean ok = in.getInt() == sum(data);
            mClipOk &= ok;
            mClipIn.write(data, 0, data.length);
            sppSend(frame(0x24, 4, new byte[]{4, (byte) (index >> 8), (byte) index, (byte) (ok ? 0 : 1)}));
        } else if (step == 3 && mClipOk) {
            mClips.add(mClipIn.toByteArray());
        } else if (step == 4 && mOutParts != null && in.getShort() == mOutSent) {
            if (mOutSent == mOutParts.length) {
                mOutParts = null;
                sppSend(frame(0x24, 4, new byte[]{3, mOutDuration}));
                return;
            }
            byte[] data = mOutParts[mOutSent++];
            sppSend(frame(0x24, 4, ByteBuffer.allocate(7 + data.length).put((byte) 2).putShort((short) mOutSent)
                    .put(data).putInt(sum(data)).array()));
        }
    }

    private static int sum(byte[] data) {
        int sum = 0;
        for (byte b : data) {
            sum += b & 0xFF;
        }
        return sum;
    }

    /** A user: id 8B, name length, name (UTF-8), type. */
    private static void readUser(ByteBuffer in, Map<Long, String> into) {
        long id = in.getLong();
        byte[] name = new byte[in.get() & 0xFF];
        in.get(name);
        in.get();
        into.put(id, new String(name, StandardCharsets.UTF_8));
    }

    /** One GATT link: forwards to the app's callback and watches what the app does on it. */
    private class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final BluetoothGattCallback app;
        final BluetoothGattCharacteristic notifyChar;
        boolean accepted;
        boolean subscribed;
        byte[] pending = new byte[0];
        final SecureDfuTarget dfu = new SecureDfuTarget(mDfuImages::add);

        Link(BluetoothGatt gatt, BluetoothGattCallback app, BluetoothGattCharacteristic notifyChar) {
            this.gatt = gatt;
            this.app = app;
            this.notifyChar = notifyChar;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                accepted = false;
                subscribed = false;
            }
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            app.onMtuChanged(g, mtu, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            if (SecureDfuTarget.CONTROL_POINT.equals(descriptor.getCharacteristic().getUuid())) {
                // Nordic's DFU reads the descriptor's state before it waits for this answer.
                whenWaiting(Thread.currentThread(), () -> app.onDescriptorWrite(g, descriptor, status));
                return;
            }
            subscribed = true;
            app.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic ch, byte[] value, int status) {
            app.onCharacteristicRead(g, ch, value, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            if (BleUuids.writeCharacteristicUUID.equals(ch.getUuid())) {
                receive(this, ch.getValue());
            }
            // DFU: the bytes are taken before the write completes, as the phone may send the next
            // packet from its write callback; the answer follows as a notification.
            byte[] answer = SecureDfuTarget.PACKET.equals(ch.getUuid()) ? dfu.packet(ch.getValue())
                    : SecureDfuTarget.CONTROL_POINT.equals(ch.getUuid()) ? dfu.control(ch.getValue()) : null;
            app.onCharacteristicWrite(g, ch, status);
            if (answer != null) {
                BluetoothGattCharacteristic control = ch.getService().getCharacteristic(SecureDfuTarget.CONTROL_POINT);
                control.setValue(answer);
                app.onCharacteristicChanged(g, control, answer.clone());
                if (dfu.done()) {
                    reset(gatt, Thread.currentThread());
                }
            }
        }
    }

    /**
     * After a DFU the bootloader resets: the link drops once the phone has read the last answer,
     * and the watch comes back in its next stage. If the phone then removes the bond, the system
     * reports it (Robolectric does not).
     */
    private static void reset(BluetoothGatt gatt, Thread phone) {
        BluetoothDevice device = gatt.getDevice();
        boolean bonded = device.getBondState() == BluetoothDevice.BOND_BONDED;
        whenWaiting(phone, () -> {
            HTXOTAStage stage = HTXOTAStage.fromStageName(hardwareRevision);
            if (stage != null) {
                HTXOTAStage[] stages = HTXOTAStage.values();
                hardwareRevision = stage.ordinal() + 1 < stages.length ? stages[stage.ordinal() + 1].getStageName() : HARDWARE;
            }
            shadowOf(gatt).notifyDisconnection(ADDRESS);
            long end = System.currentTimeMillis() + 5000;
            while (bonded && device.getBondState() == BluetoothDevice.BOND_BONDED && System.currentTimeMillis() < end) {
                LockSupport.parkNanos(1_000_000);
            }
            if (bonded && device.getBondState() == BluetoothDevice.BOND_NONE) {
                whenWaiting(phone, () -> RuntimeEnvironment.getApplication().sendBroadcast(
                        new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE)
                                .putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_BONDED)));
            }
        });
    }

    /**
     * Runs r on another thread once the phone's thread that called waits, as an answer over the
     * air comes after the call (Robolectric's GATT answers within the call).
     */
    private static void whenWaiting(Thread phone, Runnable r) {
        new Thread(() -> {
            while (phone.isAlive() && phone.getState() != Thread.State.WAITING) {
                LockSupport.parkNanos(1_000_000);
            }
            r.run();
        }, "watch-radio").start();
    }
}
