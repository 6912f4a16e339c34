/*
 * Connects to one BLE device by address, discovers its services, reads a hardware characteristic
 * and then a version characteristic, and reports both values through HardwareReadCallback and
 * EventBus before closing the link. startReading starts a chain driven by the GATT callback: a
 * connection change schedules discovery, discovery starts the first read, and each read result
 * starts the next read or completes the session. Each stage arms its own timeout on mHandler and
 * cancels it when its result arrives. Timeouts and failures that happen once a GATT object exists
 * go through closeConnection, which resets all flags and results so a new startReading can begin.
 */
package app.ble.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.blankj.utilcode.util.StringUtils;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;

import xfkj.elvalia.event.HardInfoEvent;
import xfkj.elvalia.event.SoftVersionEvent;

public class HardwareInfoReader
{
    private static final String TAG = "HV";
    /**
     * All timeouts are in milliseconds and are used with mHandler.postDelayed on the main looper.
     * The GATT results are handed to that looper too, so they and the timeouts never run at once.
     */
    private static final int DISCOVER_TIMEOUT = 8000;
    private static final int READ_TIMEOUT = 10000;
    private static final int CONNECT_TIMEOUT = 15000;

    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothManager mBluetoothManager;
    private BluetoothGatt mBluetoothGatt;
    private HardwareReadCallback mCallback;
    private String mDeviceAddress;

    /**
     * Busy flags: startReading and isOperating treat the reader as busy while any of isConnecting,
     * isConnected or isReading is set, and closeConnection clears them all.
     */
    private boolean isConnecting = false;
    private boolean isConnected = false;
    private boolean isReading = false;
    /**
     * Guards closeConnection against re-entry while teardown is under way; its finally block
     * clears it again.
     */
    private boolean isDisconnecting = false;

    /**
     * Per-session results: set by onCharacteristicRead, checked by checkReadingComplete to choose
     * the next read, and reset to false and empty by closeConnection.
     */
    private boolean mHardwareInfoRead = false;
    private boolean mVersionInfoRead = false;
    private String mHardwareInfo = "";
    private String mVersionInfo = "";

    /**
     * Filled by findCharacteristics after discovery and nulled by closeConnection; the read
     * methods return without reading while the one they need is null.
     */
    private BluetoothGattCharacteristic mHardwareCharacteristic;
    private BluetoothGattCharacteristic mVersionCharacteristic;

    /**
     * Bound to the main looper so posted timeouts and re-posted GATT callbacks share one queue;
     * removeCallbacks matches by instance, which is why each timeout is kept in a field.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mConnectTimeoutRunnable;
    private Runnable mReadTimeoutRunnable;
    private Runnable mDiscoverTimeoutRunnable;
    /**
     * Kept as one final instance so closeConnection can cancel a delayed close that
     * checkReadingComplete posted.
     */
    private final Runnable mCloseRunnable = this::closeConnection;

    /**
     * onHardwareInfoRead fires once both values are read, onHardwareInfoReadFailed carries a short
     * message with the GATT status appended where one exists, and onConnectionStateChanged reports
     * true when the link comes up and false from handleDisconnection.
     */
    public interface HardwareReadCallback
    {
        void onHardwareInfoRead(String hardwareInfo, String versionInfo);

        void onHardwareInfoReadFailed(String error);

        void onConnectionStateChanged(boolean connected);
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback()
    {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState)
        {
            // When invoked off the main looper, the same method is re-posted there and this call
            // returns, so the body below runs on the main looper.
            if (Looper.myLooper() != Looper.getMainLooper())
            {
                mHandler.post(() -> onConnectionStateChange(gatt, status, newState));
                return;
            }
            Log.d(TAG, "连接状态变化: status=" + status + ", newState=" + newState);

            // Any non-success status, whatever newState says, is treated as a failed connection;
            // the link is torn down before the failure is reported, so the callback already sees
            // isOperating() as false.
            if (status == BluetoothGatt.GATT_SUCCESS)
            {
                if (newState == BluetoothProfile.STATE_CONNECTED)
                {
                    Log.d(TAG, "设备连接成功");
                    isConnecting = false;
                    isConnected = true;
                    // The link is up, so the connect timeout is cancelled; discovery arms its own
                    // timeout once it is requested.
                    mHandler.removeCallbacks(mConnectTimeoutRunnable);

                    if (mCallback != null)
                    {
                        mCallback.onConnectionStateChanged(true);
                    }

                    // 延迟后开始发现服务
                    mHandler.postDelayed(() ->
                    {
                        // Re-checked after the 500 ms delay because a disconnect or stop in
                        // between clears isConnected and nulls mBluetoothGatt, and then no
                        // discovery or timeout is started.
                        if (isConnected && mBluetoothGatt != null)
                        {
                            Log.d(TAG, "开始发现服务");
                            mBluetoothGatt.discoverServices();
                            mHandler.postDelayed(mDiscoverTimeoutRunnable, DISCOVER_TIMEOUT);
                        }
                    }, 500);
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED)
                {
                    Log.d(TAG, "设备连接断开");
                    handleDisconnection();
                }
            } else
            {
                Log.e(TAG, "连接失败: status=" + status);
                isConnecting = false;
                closeConnection();

                if (mCallback != null)
                {
                    mCallback.onHardwareInfoReadFailed("连接失败: " + status);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status)
        {
            if (Looper.myLooper() != Looper.getMainLooper())
            {
                mHandler.post(() -> onServicesDiscovered(gatt, status));
                return;
            }
            Log.d(TAG, "服务发现完成: status=" + status);
            // The discovery result has arrived, so its timeout is cancelled before either branch
            // runs; the failure branches close and report on their own.
            mHandler.removeCallbacks(mDiscoverTimeoutRunnable);

            if (status == BluetoothGatt.GATT_SUCCESS)
            {
                if (findCharacteristics(gatt))
                {
                    // Reads the hardware value first; the version read is chained from its result
                    // through checkReadingComplete.
                    startReadingInfo();
                } else
                {
                    Log.e(TAG, "未找到必要的特征");
                    closeConnection();

                    if (mCallback != null)
                    {
                        mCallback.onHardwareInfoReadFailed("未找到必要的特征");
                    }
                }
            } else
            {
                Log.e(TAG, "服务发现失败: " + status);
                closeConnection();

                if (mCallback != null)
                {
                    mCallback.onHardwareInfoReadFailed("服务发现失败: " + status);
                }
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
        {
            if (Looper.myLooper() != Looper.getMainLooper())
            {
                mHandler.post(() -> onCharacteristicRead(gatt, characteristic, status));
                return;
            }
            Log.d(TAG, "特征读取完成: status=" + status);
            // The read in flight is over, so its timeout is cancelled and isReading cleared before
            // the value is checked; a follow-up read sets both again.
            mHandler.removeCallbacks(mReadTimeoutRunnable);
            isReading = false;

            if (status == BluetoothGatt.GATT_SUCCESS)
            {
                byte[] data = characteristic.getValue();
                // A successful status with no bytes is handled like a failed read: close, then
                // report.
                if (data != null && data.length > 0)
                {
                    // Each byte becomes one char and the text is upper-cased, e.g. bytes 0x76 0x31
                    // give "v1" and then "V1".
                    String value = bytesToString(data).toUpperCase();

                    // The UUID decides which result this is, and each match posts its own EventBus
                    // event; a value matching neither UUID is not stored, yet checkReadingComplete
                    // still runs on the flags as they stand.
                    if (characteristic.getUuid().equals(BleUuids.deviceHardwareCharacteristicUUID))
                    {
                        Log.d(TAG, "硬件信息读取成功: " + value);
                        mHardwareInfoRead = true;
                        mHardwareInfo = value;
                        EventBus.getDefault().post(new HardInfoEvent(value));
                    } else if (characteristic.getUuid().equals(BleUuids.deviceVersionUUID))
                    {
                        Log.d(TAG, "软件版本号读取成功: " + value);
                        mVersionInfoRead = true;
                        mVersionInfo = value;
                        EventBus.getDefault().post(new SoftVersionEvent(value, false));
                    }

                    // 检查是否读取完成
                    checkReadingComplete();
                } else
                {
                    Log.e(TAG, "特征值为空");
                    closeConnection();

                    if (mCallback != null)
                    {
                        mCallback.onHardwareInfoReadFailed("特征值为空");
                    }
                }
            } else
            {
                Log.e(TAG, "特征读取失败: " + status);
                closeConnection();

                if (mCallback != null)
                {
                    mCallback.onHardwareInfoReadFailed("特征读取失败: " + status);
                }
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
        {
            // Only logged; this class issues no writes.
            Log.d(TAG, "特征写入完成: status=" + status);
        }
    };

    /**
     * A null context is rejected at once; if no BluetoothManager is returned the adapter stays
     * null, and startReading later reports Bluetooth as not enabled.
     */
    public HardwareInfoReader(Context context)
    {
        if (context == null)
        {
            throw new IllegalArgumentException("Context cannot be null");
        }

        mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);

        if (mBluetoothManager != null)
        {
            mBluetoothAdapter = mBluetoothManager.getAdapter();
        }

        // The timeout runnables are created once here, so every postDelayed and removeCallbacks
        // call refers to the same instances.
        initTimeoutRunnables();
    }

    /**
     * Each timeout clears its own in-flight flag where it has one, closes the link and then
     * reports the failure; closeConnection resets the remaining flags.
     */
    private void initTimeoutRunnables()
    {
        mConnectTimeoutRunnable = () ->
        {
            Log.e(TAG, "连接超时");
            isConnecting = false;
            closeConnection();
            if (mCallback != null)
            {
                mCallback.onHardwareInfoReadFailed("连接超时");
            }
        };

        mReadTimeoutRunnable = () ->
        {
            Log.e(TAG, "读取超时");
            isReading = false;
            closeConnection();
            if (mCallback != null)
            {
                mCallback.onHardwareInfoReadFailed("读取超时");
            }
        };

        mDiscoverTimeoutRunnable = () ->
        {
            Log.e(TAG, "服务发现超时");
            closeConnection();
            if (mCallback != null)
            {
                mCallback.onHardwareInfoReadFailed("服务发现超时");
            }
        };
    }

    /**
     * Returns whether a connection attempt was started; the outcome of the read comes later
     * through the callback. Only the Bluetooth-disabled refusal also calls
     * onHardwareInfoReadFailed, while an empty address, a busy reader or a failed connect just
     * return false.
     */
    public boolean startReading(String deviceAddress)
    {
        if (StringUtils.isEmpty(deviceAddress))
        {
            Log.e(TAG, "设备地址为空");
            return false;
        }

        // Same three flags as isOperating, so a second call during a session is refused without
        // disturbing the one in progress.
        if (isConnecting || isConnected || isReading)
        {
            Log.w(TAG, "正在操作中，请稍候");
            return false;
        }

        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled())
        {
            Log.e(TAG, "蓝牙未启用");
            if (mCallback != null)
            {
                mCallback.onHardwareInfoReadFailed("蓝牙未启用");
            }
            return false;
        }

        this.mDeviceAddress = deviceAddress;

        Log.d(TAG, "开始连接设备: " + deviceAddress);
        return connectDevice(deviceAddress);
    }

    /**
     * isConnecting is set before any call that can throw, and each path that returns false clears
     * it and cancels the connect timeout if it was posted, leaving the reader idle.
     */
    private boolean connectDevice(String address)
    {
        try
        {
            isConnecting = true;

            // getRemoteDevice throws for a malformed address, which ends up in the catch below.
            BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
            if (device == null)
            {
                Log.e(TAG, "无法获取远程设备");
                isConnecting = false;
                return false;
            }

            // 设置连接超时
            mHandler.postDelayed(mConnectTimeoutRunnable, CONNECT_TIMEOUT);

            // 使用LE连接
            mBluetoothGatt = device.connectGatt(null, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);

            // A null GATT means no connection is under way, so the timeout posted above is
            // cancelled.
            if (mBluetoothGatt == null)
            {
                Log.e(TAG, "GATT连接创建失败");
                isConnecting = false;
                mHandler.removeCallbacks(mConnectTimeoutRunnable);
                return false;
            }

            return true;
        } catch (Exception e)
        {
            Log.e(TAG, "连接设备异常: " + e.getMessage());
            isConnecting = false;
            mHandler.removeCallbacks(mConnectTimeoutRunnable);
            return false;
        }
    }

    /**
     * The service and both characteristics must all be found; the first one missing returns false,
     * and onServicesDiscovered then closes and reports the failure.
     */
    private boolean findCharacteristics(BluetoothGatt gatt)
    {
        try
        {
            BluetoothGattService service = gatt.getService(BleUuids.deviceServiceUUID);
            if (service == null)
            {
                Log.e(TAG, "未找到设备信息服务");
                return false;
            }

            mHardwareCharacteristic = service.getCharacteristic(BleUuids.deviceHardwareCharacteristicUUID);
            if (mHardwareCharacteristic == null)
            {
                Log.e(TAG, "未找到硬件信息特征");
                return false;
            }

            mVersionCharacteristic = service.getCharacteristic(BleUuids.deviceVersionUUID);
            if (mVersionCharacteristic == null)
            {
                Log.e(TAG, "未找到软件版本号特征");
                return false;
            }

            Log.d(TAG, "找到所有必要的特征");
            return true;
        } catch (Exception e)
        {
            Log.e(TAG, "查找特征异常: " + e.getMessage());
            return false;
        }
    }

    /**
     * Starts the first of two reads in sequence, so only one read is in flight at a time; it
     * returns without reporting if a characteristic or the GATT has already been cleared by
     * closeConnection.
     */
    private void startReadingInfo()
    {
        if (mHardwareCharacteristic == null || mVersionCharacteristic == null || mBluetoothGatt == null)
        {
            Log.e(TAG, "特征或GATT为空，无法读取");
            return;
        }

        try
        {
            isReading = true;
            Log.d(TAG, "开始读取硬件信息和软件版本号");

            // 先读取硬件信息
            mHandler.postDelayed(mReadTimeoutRunnable, READ_TIMEOUT);
            // A false return means the read request was not accepted and no result will arrive, so
            // the timeout is cancelled and the failure reported now instead of after READ_TIMEOUT.
            if (!mBluetoothGatt.readCharacteristic(mHardwareCharacteristic))
            {
                Log.e(TAG, "读取硬件信息特征失败");
                isReading = false;
                mHandler.removeCallbacks(mReadTimeoutRunnable);
                closeConnection();

                if (mCallback != null)
                {
                    mCallback.onHardwareInfoReadFailed("读取硬件信息特征失败");
                }
            }
        } catch (Exception e)
        {
            Log.e(TAG, "读取信息异常: " + e.getMessage());
            isReading = false;
            mHandler.removeCallbacks(mReadTimeoutRunnable);
            closeConnection();

            if (mCallback != null)
            {
                mCallback.onHardwareInfoReadFailed("读取异常: " + e.getMessage());
            }
        }
    }

    /**
     * Chooses the next step from the two flags: both set completes the session, one set reads the
     * other, and neither set does nothing. E.g. after the first read, hardware true and version
     * false leads to readSoftwareVersion, and once that read returns, both are true and success is
     * reported.
     */
    private void checkReadingComplete()
    {
        if (mHardwareInfoRead && mVersionInfoRead)
        {
            Log.d(TAG, "所有信息读取完成");

            if (mCallback != null)
            {
                // Results are passed before the link closes; closeConnection runs 500 ms later and
                // resets mHardwareInfo and mVersionInfo, so the strings handed over here are the
                // ones to keep.
                mCallback.onHardwareInfoRead(mHardwareInfo, mVersionInfo);
            }

            // 延迟关闭连接
            mHandler.postDelayed(mCloseRunnable, 500);
        } else if (mHardwareInfoRead && !mVersionInfoRead)
        {
            // 硬件信息读取完成，继续读取版本号
            Log.d(TAG, "硬件信息读取完成，继续读取软件版本号");
            readSoftwareVersion();
        } else if (!mHardwareInfoRead && mVersionInfoRead)
        {
            // 版本号读取完成，继续读取硬件信息
            Log.d(TAG, "软件版本号读取完成，继续读取硬件信息");
            readHardwareInfo();
        }
    }

    /**
     * Same pattern as the first read: arm READ_TIMEOUT and request the read, and on refusal or
     * exception cancel the timeout, close and report.
     */
    private void readSoftwareVersion()
    {
        if (mVersionCharacteristic == null || mBluetoothGatt == null)
        {
            Log.e(TAG, "软件版本号特征或GATT为空");
            return;
        }

        try
        {
            isReading = true;
            Log.d(TAG, "开始读取软件版本号");

            mHandler.postDelayed(mReadTimeoutRunnable, READ_TIMEOUT);
            if (!mBluetoothGatt.readCharacteristic(mVersionCharacteristic))
            {
                Log.e(TAG, "读取软件版本号特征失败");
                isReading = false;
                mHandler.removeCallbacks(mReadTimeoutRunnable);
                closeConnection();

                if (mCallback != null)
                {
                    mCallback.onHardwareInfoReadFailed("读取软件版本号特征失败");
                }
            }
        } catch (Exception e)
        {
            Log.e(TAG, "读取软件版本号异常: " + e.getMessage());
            isReading = false;
            mHandler.removeCallbacks(mReadTimeoutRunnable);
            closeConnection();

            if (mCallback != null)
            {
                mCallback.onHardwareInfoReadFailed("读取软件版本号异常: " + e.getMessage());
            }
        }
    }

    /**
     * Used when the version value arrived first; mirrors readSoftwareVersion for the hardware
     * characteristic.
     */
    private void readHardwareInfo()
    {
        if (mHardwareCharacteristic == null || mBluetoothGatt == null)
        {
            Log.e(TAG, "硬件信息特征或GATT为空");
            return;
        }

        try
        {
            isReading = true;
            Log.d(TAG, "开始读取硬件信息");

            mHandler.postDelayed(mReadTimeoutRunnable, READ_TIMEOUT);
            if (!mBluetoothGatt.readCharacteristic(mHardwareCharacteristic))
            {
                Log.e(TAG, "读取硬件信息特征失败");
                isReading = false;
                mHandler.removeCallbacks(mReadTimeoutRunnable);
                closeConnection();

                if (mCallback != null)
                {
                    mCallback.onHardwareInfoReadFailed("读取硬件信息特征失败");
                }
            }
        } catch (Exception e)
        {
            Log.e(TAG, "读取硬件信息异常: " + e.getMessage());
            isReading = false;
            mHandler.removeCallbacks(mReadTimeoutRunnable);
            closeConnection();

            if (mCallback != null)
            {
                mCallback.onHardwareInfoReadFailed("读取硬件信息异常: " + e.getMessage());
            }
        }
    }

    /**
     * Acts only while the link was up or a read was in flight. A later disconnect event, such as
     * one following closeConnection, finds both flags already cleared and sends no second
     * notification; a disconnect while only isConnecting is set is left to the connect timeout.
     */
    private void handleDisconnection()
    {
        if (isConnected || isReading)
        {
            isConnected = false;
            isReading = false;

            if (mCallback != null)
            {
                mCallback.onConnectionStateChanged(false);
            }

            closeConnection();
        }
    }

    /**
     * Teardown for failures, timeouts, stop and the delayed close after success. It cancels all
     * timeouts and any pending close first so none of them fires into the next session, resets
     * every flag and result, then disconnects, refreshes the cache and closes the GATT.
     */
    private void closeConnection()
    {
        if (isDisconnecting)
        {
            return;
        }

        isDisconnecting = true;

        Log.d(TAG, "关闭连接");

        // 移除所有回调
        mHandler.removeCallbacks(mConnectTimeoutRunnable);
        mHandler.removeCallbacks(mReadTimeoutRunnable);
        mHandler.removeCallbacks(mDiscoverTimeoutRunnable);
        mHandler.removeCallbacks(mCloseRunnable);

        // 重置状态
        isConnecting = false;
        isConnected = false;
        isReading = false;
        mHardwareInfoRead = false;
        mVersionInfoRead = false;
        mHardwareInfo = "";
        mVersionInfo = "";

        // 关闭GATT连接
        try
        {
            // refreshDeviceCache runs between disconnect and close, before mBluetoothGatt is
            // nulled, because it invokes refresh on that object.
            if (mBluetoothGatt != null)
            {
                mBluetoothGatt.disconnect();
                refreshDeviceCache();
                mBluetoothGatt.close();
                mBluetoothGatt = null;
            }
        } catch (Exception e)
        {
            Log.e(TAG, "关闭连接异常: " + e.getMessage());
        } finally
        {
            // 清理特征
            mHardwareCharacteristic = null;
            mVersionCharacteristic = null;

            // Cleared in finally so an exception from the GATT calls does not make every later
            // closeConnection return early.
            isDisconnecting = false;
        }
    }

    /**
     * Invokes BluetoothGatt's non-public refresh method by reflection; if the method is absent or
     * the call throws, the exception is logged and teardown goes on.
     */
    private void refreshDeviceCache()
    {
        try
        {
            if (mBluetoothGatt != null)
            {
                final Method refreshMethod = BluetoothGatt.class.getMethod("refresh");
                if (refreshMethod != null)
                {
                    boolean success = (boolean) refreshMethod.invoke(mBluetoothGatt);
                    Log.d(TAG, "刷新设备缓存: " + success);
                }
            }
        } catch (Exception e)
        {
            Log.e(TAG, "刷新设备缓存异常: " + e.getMessage());
        }
    }

    // 手动停止读取
    public void stop()
    {
        Log.d(TAG, "停止读取");
        // While idle this only cancels nothing and clears already-cleared state.
        closeConnection();
    }

    // 释放资源
    public void release()
    {
        Log.d(TAG, "释放资源");
        stop();
        // Cleared after stop, so any report path reached later finds mCallback null and notifies
        // nobody.
        mCallback = null;
    }

    // 工具方法：字节转字符串
    private String bytesToString(byte[] bytes)
    {
        if (bytes == null || bytes.length == 0)
        {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        // A plain cast per byte with no charset decoding, so ASCII bytes keep their characters.
        for (byte b : bytes)
        {
            sb.append((char) b);
        }
        return sb.toString();
    }

    // 检查是否正在操作
    public boolean isOperating()
    {
        // True exactly when startReading would refuse the call as busy.
        return isConnecting || isConnected || isReading;
    }

    // 设置回调
    public void setCallback(HardwareReadCallback callback)
    {
        // Each report reads mCallback at the moment it fires, so a callback set after startReading
        // still receives later results.
        this.mCallback = callback;
    }
}
