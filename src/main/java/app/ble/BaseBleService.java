package app.ble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothStatusCodes;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.blankj.utilcode.util.StringUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.ElvaLiaApplication;
import app.ble.manager.BleConnectManager;
import app.ble.manager.BleUuids;
import app.ble.manager.CommandPool;
import app.ble.manager.WatchCommands;
import app.sms.LeReceiver;
import app.sms.SmsObserver;
import xfkj.elvalia.bluetooth.revData.BaseReceiveData;
import xfkj.elvalia.bluetooth.revData.ReceiveData;
import xfkj.elvalia.strategy.ReconnectionStrategy;
import xfkj.elvalia.utils.BleUtils;
import xfkj.elvalia.utils.BroadcastHelper;
import xfkj.elvalia.utils.Constant;
import xfkj.elvalia.utils.MySPUtils;

/**
 * The watch's GATT link, run as a foreground service and published as {@code Constant.mService}.
 * <p>
 * Link set-up: connect, discover services, ask for a larger MTU, switch notifications on; only
 * then is the link ready: {@code Constant.BleState = 1}, a what=2 broadcast goes to the screens,
 * frames can be written and the watch's device info is asked for. Frames go out through a
 * {@link CommandPool}; frames from the watch go to {@link ReceiveData}, whose acks are written
 * back. A lost or failed link is retried through {@link #checkConnetGatt()}, paced by
 * {@link ReconnectionStrategy}. All GATT work runs on the main looper.
 */
public abstract class BaseBleService extends Service {

    private static final String TAG = "BaseBleService";
    /** A connect attempt that is not ready by then is given up. */
    private static final long CONNECT_TIMEOUT = 20000;
    private static final long MTU_TIMEOUT = 2000;
    private static final int MTU = 247;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final CommandPool mCommandPool = new CommandPool(this::writePacket);
    private BluetoothGatt mGatt;
    private BluetoothGattCharacteristic mWriteChar;
    private BluetoothGattCharacteristic mNotifyChar;
    private String mAddress;
    /** BluetoothProfile.STATE_*: CONNECTING until notifications are on, then CONNECTED. */
    private volatile int mState = BluetoothProfile.STATE_DISCONNECTED;
    /** connect2 in progress: save the address once connected. */
    private boolean mPairing;
    /** Notifications were already asked for on this link. */
    private boolean mNotifyAsked;
    private long mLastConnectTime;

    private SmsObserver mSmsObserver;
    private PhoneStateListener mCallStateListener;

    private final Runnable mReconnectTask = this::checkConnetGatt;
    private final Runnable mConnectTimeoutTask = () -> {
        Log.w(TAG, "connect timeout " + mAddress);
        onLinkLost();
    };
    private final Runnable mMtuTimeoutTask = this::enableNotification;

    @Override
    public void onCreate() {
        super.onCreate();
        Constant.mService = (PushSupport) this;
        NotificationHelper.notification(this);
        mHandler.post(this::checkConnetGatt);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationHelper.notification(this);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        close();
        mHandler.removeCallbacksAndMessages(null);
        stopSmsService();
        if (Constant.mService == this) {
            Constant.mService = null;
        }
        super.onDestroy();
    }

    /** Connects to the saved watch (or any watch by MAC), unless a link to it already exists. */
    public void connect(String mac) {
        if (onMain(() -> connect(mac))) {
            doConnect(mac, false);
        }
    }

    private void doConnect(String address, boolean pairing) {
        String mac = address == null ? null : address.trim().toUpperCase(Locale.ROOT);
        if (!BleUtils.isEnable() || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            Log.w(TAG, "cannot connect " + address);
            return;
        }
        if (mGatt != null && mac.equalsIgnoreCase(mAddress)) {
            return;
        }
        dropLink();
        mHandler.removeCallbacks(mReconnectTask);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        mAddress = mac;
        mPairing = pairing;
        mState = BluetoothProfile.STATE_CONNECTING;
        mLastConnectTime = SystemClock.elapsedRealtime();
        ReconnectionStrategy.countConnection();
        Log.i(TAG, "connect " + mac);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mGatt = device.connectGatt(this, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
            } else {
                mGatt = device.connectGatt(this, false, mGattCallback);
            }
        } catch (SecurityException e) {
            Log.e(TAG, "connectGatt: " + e.getMessage());
        }
        if (mGatt == null) {
            mState = BluetoothProfile.STATE_DISCONNECTED;
            mPairing = false;
            mHandler.postDelayed(mReconnectTask, ReconnectionStrategy.getConnectDuration());
            return;
        }
        mHandler.postDelayed(mConnectTimeoutTask, CONNECT_TIMEOUT);
    }

    /**
     * Pairs a new watch: drops the current link and connects to {@code mac}; once the link is
     * ready the address is saved as the watch's.
     */
    public void connect2(String mac) {
        if (!onMain(() -> connect2(mac))) {
            return;
        }
        BleConnectManager.getInstance().scanLeDevice(false);
        close();
        ReconnectionStrategy.resetCountConnection();
        doConnect(mac, true);
    }

    /** Drops the link (no automatic reconnect follows). */
    public void close() {
        if (!onMain(this::close)) {
            return;
        }
        mHandler.removeCallbacks(mReconnectTask);
        dropLink();
    }

    /**
     * Reconnects to the saved watch when there is no link. Attempts are at least
     * {@link ReconnectionStrategy#getConnectDuration()} apart; a call before that schedules the
     * attempt for when it is due.
     */
    public void checkConnetGatt() {
        if (!onMain(this::checkConnetGatt)) {
            return;
        }
        mHandler.removeCallbacks(mReconnectTask);
        String mac = MySPUtils.getBluetoothAddress();
        if (mGatt != null || !BleUtils.isEnable() || StringUtils.isTrimEmpty(mac)) {
            return;
        }
        long wait = mLastConnectTime == 0 ? 0
                : mLastConnectTime + ReconnectionStrategy.getConnectDuration() - SystemClock.elapsedRealtime();
        if (wait <= 0) {
            connect(mac);
        } else {
            mHandler.postDelayed(mReconnectTask, wait);
        }
    }

    /** The characteristic frames are written to; null while there is no ready link. */
    public BluetoothGattCharacteristic getWriteChar() {
        return mWriteChar;
    }

    /** Queues a frame for the watch; dropped when the link is not ready. */
    public void commandPoolWrite(byte[] data, String desc) {
        if (mState != BluetoothProfile.STATE_CONNECTED) {
            Log.w(TAG, "not connected, drop: " + desc);
            return;
        }
        mCommandPool.add(data, desc);
    }

    /** Queues a watch-face/file frame; ordinary commands are written before it. */
    public void commandPoolWriteClockDial(byte[] data, String desc) {
        if (mState != BluetoothProfile.STATE_CONNECTED) {
            Log.w(TAG, "not connected, drop: " + desc);
            return;
        }
        mCommandPool.addClockDial(data, desc);
    }

    /** BluetoothProfile.STATE_* of this service's link to {@code mac}. */
    public int getGattState(String mac) {
        return mac != null && mac.equalsIgnoreCase(mAddress) ? mState : BluetoothProfile.STATE_DISCONNECTED;
    }

    /** Name (or address) of the connected watch, null when not connected. */
    public String getConnectedDeviceName() {
        if (mState != BluetoothProfile.STATE_CONNECTED || mGatt == null) {
            return null;
        }
        try {
            String name = mGatt.getDevice().getName();
            return StringUtils.isTrimEmpty(name) ? mAddress : name;
        } catch (SecurityException e) {
            return mAddress;
        }
    }

    /**
     * Forwards SMS and calls to the watch: registers {@link SmsObserver} on content://sms and a
     * {@link CallStateListener} for the call state. Does nothing for parts already registered or
     * whose permission is missing.
     */
    public void startSmsService() {
        if (!onMain(this::startSmsService)) {
            return;
        }
        if (mSmsObserver == null) {
            try {
                SmsObserver observer = new SmsObserver(mHandler, getApplicationContext());
                getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, observer);
                mSmsObserver = observer;
            } catch (SecurityException e) {
                Log.w(TAG, "sms observer: " + e.getMessage());
            }
        }
        if (mCallStateListener == null) {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                try {
                    PhoneStateListener listener = new CallStateListener();
                    tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
                    mCallStateListener = listener;
                } catch (SecurityException e) {
                    Log.w(TAG, "call listener: " + e.getMessage());
                }
            }
        }
    }

    private void stopSmsService() {
        if (mSmsObserver != null) {
            getContentResolver().unregisterContentObserver(mSmsObserver);
            mSmsObserver = null;
        }
        if (mCallStateListener != null) {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                tm.listen(mCallStateListener, PhoneStateListener.LISTEN_NONE);
            }
            mCallStateListener = null;
        }
    }

    /** True when already on the main looper; otherwise posts {@code task} there. */
    private boolean onMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return true;
        }
        mHandler.post(task);
        return false;
    }

    private boolean writePacket(byte[] packet) {
        BluetoothGatt gatt = mGatt;
        BluetoothGattCharacteristic ch = mWriteChar;
        if (gatt == null || ch == null) {
            return false;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                return gatt.writeCharacteristic(ch, packet, ch.getWriteType()) == BluetoothStatusCodes.SUCCESS;
            }
            ch.setValue(packet);
            return gatt.writeCharacteristic(ch);
        } catch (SecurityException e) {
            Log.e(TAG, "write: " + e.getMessage());
            return false;
        }
    }

    /** Releases the GATT client without touching BleState. */
    private void closeGatt() {
        mHandler.removeCallbacks(mConnectTimeoutTask);
        mHandler.removeCallbacks(mMtuTimeoutTask);
        mCommandPool.clear();
        BluetoothGatt gatt = mGatt;
        mGatt = null;
        mWriteChar = null;
        mNotifyChar = null;
        mState = BluetoothProfile.STATE_DISCONNECTED;
        mPairing = false;
        mNotifyAsked = false;
        if (gatt != null) {
            try {
                gatt.disconnect();
                gatt.close();
            } catch (SecurityException e) {
                Log.w(TAG, "close: " + e.getMessage());
            }
        }
    }

    /** A link or attempt ended by itself: clean up and schedule the next attempt. */
    private void onLinkLost() {
        dropLink();
        checkConnetGatt();
    }

    /** Closes the GATT client; a ready link going down is reported (BleState, broadcast, notification). */
    private void dropLink() {
        boolean wasReady = mState == BluetoothProfile.STATE_CONNECTED;
        closeGatt();
        if (wasReady) {
            onLinkDown();
        }
    }

    private void onLinkDown() {
        Constant.BleState = BleUtils.isEnable() ? 0 : -1;
        BroadcastHelper.sendBleConnectStatusBroadcast(Constant.BleState + "");
        NotificationHelper.notification(this);
    }

    private void onReady(BluetoothGatt gatt) {
        if (gatt != mGatt || mState == BluetoothProfile.STATE_CONNECTED) {
            return;
        }
        mHandler.removeCallbacks(mConnectTimeoutTask);
        mState = BluetoothProfile.STATE_CONNECTED;
        Constant.BleState = 1;
        if (mPairing) {
            mPairing = false;
            MySPUtils.setBluetoothAddress(mAddress);
        }
        ReconnectionStrategy.resetCountConnection();
        BleUtils.setLeServiceEnable(true);
        Log.i(TAG, "ready " + mAddress);
        Map<String, Object> map = new HashMap<>();
        map.put("action", LeReceiver.ACTION_CONNECT);
        map.put("what", 2);
        map.put("address", mAddress);
        ElvaLiaApplication.doSendBroadcast(map);
        BroadcastHelper.sendBleConnectStatusBroadcast(Constant.BleState + "");
        NotificationHelper.notification(this);
        // The watch answers with its firmware, classic address and supported reminders.
        WatchCommands.getDeviceInfo();
    }

    private void onServicesFound(BluetoothGatt gatt) {
        BluetoothGattService service = gatt.getService(BleUuids.serviceUUID);
        if (service != null) {
            mWriteChar = service.getCharacteristic(BleUuids.writeCharacteristicUUID);
            mNotifyChar = service.getCharacteristic(BleUuids.notifyCharacteristicUUID);
        }
        if (mWriteChar == null || mNotifyChar == null) {
            Log.e(TAG, "watch service not found on " + mAddress);
            onLinkLost();
            return;
        }
        boolean asked;
        try {
            asked = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && gatt.requestMtu(MTU);
        } catch (SecurityException e) {
            asked = false;
        }
        if (asked) {
            mHandler.postDelayed(mMtuTimeoutTask, MTU_TIMEOUT);
        } else {
            enableNotification();
        }
    }

    /** Switches notifications on; the link is ready once the watch confirms (or nothing to wait for). */
    private void enableNotification() {
        mHandler.removeCallbacks(mMtuTimeoutTask);
        BluetoothGatt gatt = mGatt;
        BluetoothGattCharacteristic ch = mNotifyChar;
        if (gatt == null || ch == null || mNotifyAsked) {
            return;
        }
        mNotifyAsked = true;
        boolean started = false;
        try {
            if (!gatt.setCharacteristicNotification(ch, true)) {
                Log.w(TAG, "setCharacteristicNotification failed");
            }
            BluetoothGattDescriptor cccd = ch.getDescriptor(BleUuids.clientConfigUUID);
            if (cccd != null) {
                byte[] value = (ch.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0
                        ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                        : BluetoothGattDescriptor.ENABLE_INDICATION_VALUE;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    started = gatt.writeDescriptor(cccd, value) == BluetoothStatusCodes.SUCCESS;
                } else {
                    cccd.setValue(value);
                    started = gatt.writeDescriptor(cccd);
                }
            }
        } catch (SecurityException e) {
            Log.e(TAG, "notification: " + e.getMessage());
        }
        if (!started) {
            onReady(gatt);
        }
    }

    private void onNotify(byte[] value) {
        if (value == null || value.length == 0) {
            return;
        }
        final byte[] data = value.clone();
        ReceiveData.getInstance().setOnData(new BaseReceiveData.OnGetData() {
            @Override
            public void onAckDataCallBack(byte[] ackData) {
                commandPoolWrite(ackData, "ack");
            }

            @Override
            public byte[] onResultValue() {
                return data;
            }
        });
    }

    /** Callbacks arrive on a binder thread; each is handed to the main looper. */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            mHandler.post(() -> {
                if (gatt != mGatt) {
                    gatt.close();
                    return;
                }
                Log.i(TAG, "connection state " + newState + " status " + status);
                if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                    if (!gatt.discoverServices()) {
                        onLinkLost();
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                    onLinkLost();
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            mHandler.post(() -> {
                if (gatt != mGatt) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    onServicesFound(gatt);
                } else {
                    onLinkLost();
                }
            });
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            mHandler.post(() -> {
                if (gatt != mGatt) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    mCommandPool.setPacketSize(mtu - 3);
                }
                enableNotification();
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            mHandler.post(() -> onReady(gatt));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            byte[] value = characteristic.getValue();
            mHandler.post(() -> {
                if (gatt == mGatt) {
                    onNotify(value);
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            mHandler.post(() -> {
                if (gatt == mGatt) {
                    onNotify(value);
                }
            });
        }
    };
}
