/*
 * Keeps the phone linked to one saved Bluetooth LE device. A lazily created singleton listens for
 * adapter, ACL and bond broadcasts, runs LE scans, and asks the shared PushSupport service in
 * Constant.mService to connect when the saved address is seen. scanLeDevice posts ScanThread on
 * Constant.mHandler after 500 or 2500 ms. ScanThread starts the scanner and schedules
 * AutoCloseThread to stop it 30 s later. Each result goes through DeviceFilter, is broadcast as a
 * "find" map and may reach localConnect. The shared status lives in Constant.BleState (-2 no
 * adapter, -1 adapter off, 0 not connected, 1 connected) and is re-broadcast after each check.
 */
package app.ble.manager;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import app.ble.PushSupport;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

import xfkj.elvalia.R;
import xfkj.elvalia.utils.BleUtils;
import xfkj.elvalia.utils.BroadcastHelper;
import xfkj.elvalia.utils.Constant;
import xfkj.elvalia.utils.MySPUtils;
import xfkj.elvalia.utils.RegisterReceiverHelper;

import app.ElvaLiaApplication;

public class BleConnectManager<T extends BluetoothDevice> {

  private static final String TAG = "HQ";
  /**
   * Volatile so the double-checked creation in getInstance hands other threads a fully built
   * object.
   */
  private volatile static BleConnectManager instance = null;

  /**
   * Static, so the 3000 ms fast-scan window in isFastScan is measured across all callers.
   */
  private static long lastScanTime = 0;
  private static int spaceTime = 3000;

  // 蓝牙开关、连接与配对广播接收
  private BroadcastReceiver mReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Bond-state intents return early, so the status refresh and broadcast at the end run only
      // for adapter and ACL actions.
      String action = intent.getAction();
      BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
      if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
        if (bluetoothDevice == null) {
          ElvaLiaApplication.Logdebug(TAG, "获取绑定设备为空");
          return;
        }
        // The default is BOND_BONDED, so an intent lacking the extra is handled as a completed
        // bond and resets the retry count.
        int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED);
        ElvaLiaApplication.Logdebug(TAG, "蓝牙绑定广播:" + bondState);
        if (bondState == BluetoothDevice.BOND_BONDED) {
          ElvaLiaApplication.Logdebug(TAG, "开始连接绑定设备");
          BondManager.resetBindCount(bluetoothDevice);
          // Only the saved address is reconnected; the comparison ignores letter case in the MAC
          // string.
          if (StringUtils.equalsIgnoreCase(MySPUtils.getBluetoothAddress(), bluetoothDevice.getAddress())) {
            localConnect(bluetoothDevice.getAddress());
          }
        } else if (bondState == BluetoothDevice.BOND_NONE) {
          // A lost or failed bond is retried through BondManager, which caps the attempts per
          // device.
          BondManager.startBondAgain(bluetoothDevice);
        }
        // 配对广播不刷新连接状态
        return;
      } else {
        switch (action) {
          case BluetoothAdapter.ACTION_STATE_CHANGED:  // 监听手机蓝牙开关
            // The default 0 matches neither handled case, so an intent without the extra changes
            // nothing here.
            int adapterState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            switch (adapterState) {
              // 手机蓝牙打开
              case BluetoothAdapter.STATE_ON:
                ElvaLiaApplication.Logdebug(TAG, "监听蓝牙状态变化---->蓝牙开启");
                if (Constant.mService != null) {
                  // Any previous GATT session is closed before checkConnetGatt is asked to
                  // reconnect.
                  Constant.mService.close();
                  Constant.mService.checkConnetGatt();
                }
                break;
              // 手机蓝牙关闭
              case BluetoothAdapter.STATE_OFF:
                ElvaLiaApplication.Logdebug(TAG, "监听蓝牙状态变化---->蓝牙关闭");
                // -1 survives the refresh at the end, because getConnetedBleState also sets -1
                // while the adapter is disabled.
                Constant.BleState = -1;
                if (Constant.mService != null) {
                  Constant.mService.close();
                }
                break;
            }
            break;
          case BluetoothDevice.ACTION_ACL_CONNECTED:
            ElvaLiaApplication.Logdebug(TAG, "Bluetooth device connected:" + bluetoothDevice.getAddress());

            break;
          case BluetoothDevice.ACTION_ACL_DISCONNECTED:
            ElvaLiaApplication.Logdebug(TAG, "Bluetooth device disconnected:" + bluetoothDevice.getAddress());

            break;
        }
      }
      getConnetedBleState();
      BroadcastHelper.sendBleConnectStatusBroadcast(Constant.BleState + "");
    }
  };

  private BluetoothAdapter mBluetoothAdapter;
  // 开始扫描默认30s时间
  private ScanThread mScanThread = new ScanThread();
  // 开始扫描默认30s时间自动停止
  AutoCloseThread mAutoCloseThread = new AutoCloseThread();

  /**
   * Only this flag records whether scanCallback is registered; startScan and stopScan both rely on
   * it.
   */
  private boolean isStartScan = false;

  // 扫描设备
  private final ScanCallback scanCallback = new ScanCallback() {
    @Override
    public void onScanResult(int callbackType, ScanResult result) {
      Log.i(TAG, "onScanResult " + result);
          // The scan record can be absent, in which case null bytes are passed on.
          filterScanDevices(result, result.getRssi(), result.getScanRecord() == null ? null : result.getScanRecord().getBytes());
    }

    @Override
    public void onBatchScanResults(List<ScanResult> results) {
      Log.i(TAG, "onBatchScanResults");
    }

    @Override
    public void onScanFailed(int errorCode) {
      Log.i(TAG, "Scanning failed with code " + errorCode);
      // Only a registration failure restarts scanning; stopScan clears isStartScan first,
      // otherwise startScan would return at once.
      if (errorCode == ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED) {
        stopScan();
        startScan();
      }
    }

  };

  public static void init(Context context){
    // Uses instance directly, so it needs getInstance to have created the singleton first.
    instance.startService(context);
  }

  public static <T extends BluetoothDevice> BleConnectManager<T> getInstance() {
    if (instance == null) {
      synchronized (BleConnectManager.class) {
        if (instance == null) {
          instance = new BleConnectManager<T>();
        }
      }
    }
    // Runs on every getInstance call, so fetching the manager also restarts PushSupport whenever
    // it stopped or Constant.mService is null.
    init(ElvaLiaApplication.getContext());
    return instance;
  }

  private BleConnectManager() {
    // getDefaultAdapter gives null on hardware without Bluetooth, which getConnetedBleState
    // reports as -2.
    mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
  }

  /**
   *  获取BluetoothService对象
   * @return
   */
  public PushSupport getBleService() {
    return Constant.mService;
  }

  /**
   *  开启蓝牙服务service
   */
  public void startService(Context context) {
    // Starts the service when it is not running or when the shared reference has not been set,
    // even if it is running.
    if (!ServiceUtils.isServiceRunning(PushSupport.class) || Constant.mService == null) {
      Intent intent = new Intent(context, PushSupport.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setPackage(AppUtils.getAppName());
      ServiceUtils.startService(intent);
    }
  }

  /**
   * 获取已保存地址对应的蓝牙设备
   */
  public BluetoothDevice getConnetedDevice() {
    String bleAddress = MySPUtils.getBluetoothAddress();
    // getRemoteDevice throws IllegalArgumentException for an empty or malformed saved address.
    return mBluetoothAdapter.getRemoteDevice(bleAddress);
  }

  /**
   * 检测连接状态
   */
  public void getConnetedBleState(){
    // Below Android 12 the legacy BLUETOOTH and BLUETOOTH_ADMIN permissions are required; without
    // them a toast is shown and neither BleState nor any broadcast is touched.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S
      && !PermissionUtils.isGranted(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN)) {
      ToastUtils.showShort(R.string.open_ble_permission_tips);
      return;
    }
    if (mBluetoothAdapter == null) {
      Constant.BleState = -2;
    } else {
      if(mBluetoothAdapter.isEnabled()) {
        String bleAddress = MySPUtils.getBluetoothAddress();
        if (StringUtils.isTrimEmpty(bleAddress)) {
          Constant.BleState = 0;
        } else {
          // 蓝牙刚打开，或当前为已经连接上的状态， 并且发现设备已断开连接
          if (Constant.BleState == -1
                  || Constant.BleState == 1 && BleUtils.getInternalConnectionState(bleAddress) == BluetoothProfile.STATE_DISCONNECTED) {
            Constant.BleState = 0;
          }
        }
      } else {
        Constant.BleState = -1;
        if(Constant.mService != null) {
          Constant.mService.close();
        }
      }
    }
    // Every state except 1, including -2 and -1, asks the service to check and re-establish GATT.
    if (Constant.mService != null && Constant.BleState != 1) {
      Constant.mService.checkConnetGatt();
    }
    ElvaLiaApplication.Logdebug(TAG,"蓝牙连接状态----2设备不支持蓝牙, -1蓝牙未打开, 0未连接, 1 已连接----:" + Constant.BleState);
    BroadcastHelper.sendBleConnectStatusBroadcast(Constant.BleState + "");
  }

  /**
   * 注册蓝牙状态监听广播接收
   *
   * @param enable
   */
  public void registerBleStateReceiver(boolean enable) {
    if (enable) {
      RegisterReceiverHelper.registerReceiver(ElvaLiaApplication.getContext(), mReceiver, makeFilter());
    } else {
      ElvaLiaApplication.getContext().unregisterReceiver(mReceiver);
    }
  }

  private IntentFilter makeFilter() {
    // Covers adapter on/off, ACL connect/disconnect and bond changes, which are the actions
    // onReceive handles.
    final IntentFilter filter = new IntentFilter();
    // 监听手机蓝牙打开与关闭
    filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
    filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
    filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
    filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
    return filter;
  }

  /**
   * 过滤扫描到的设备，广播发现的设备并尝试连接
   *
   * @param scanResult
   * @param rssi
   * @param scanRecord
   */
  private void filterScanDevices(ScanResult scanResult, int rssi, byte[] scanRecord) {
    // Non-matching advertisers are dropped before any broadcast or connect attempt.
    if (DeviceFilter.isMyDevice(scanResult)) {
      BluetoothDevice device = scanResult.getDevice();
      // Unnamed devices are not announced but still go on to the auto-connect check below.
      if (!StringUtils.isTrimEmpty(device.getName())) {
        Map mapDevice = new HashMap();
        mapDevice.put("action", "find");
        mapDevice.put("what", 1);
        mapDevice.put("device", device);
        mapDevice.put("rssi", rssi);
        mapDevice.put("scanRecord", scanRecord);
        ElvaLiaApplication.doSendBroadcast(mapDevice);
      }

      if(BleUtils.isCanAutoConnect()){
        localConnect(device.getAddress());
        Log.i(TAG, "start scan connect");
      } else {
        Log.i(TAG, "cannot scan connect");
      }
    }
  }

  /**
   * 判断连接状态
   * 地址与保存的地址一致时停止扫描，未连接则主动调用连接
   */
  private void localConnect(String scanMacAddress) {
    String savedMacAddress = MySPUtils.getBluetoothAddress();
    // A case-sensitive match, so the saved and scanned strings must use the same letter case.
    if (StringUtils.equals(savedMacAddress, scanMacAddress)) {
      // Scanning stops as soon as the saved device is seen, whether or not it is already
      // connected.
      stopScan();
      int state = BleUtils.getConnectionState(scanMacAddress);
      if (state == BluetoothGatt.STATE_CONNECTED) {
        Log.e(TAG, "设备已经连接:" + scanMacAddress);
      } else if (state == BluetoothGatt.STATE_CONNECTING) {
        Log.e(TAG, "正在重连中......." + scanMacAddress);
      } else if (state == BluetoothGatt.STATE_DISCONNECTED) {
        // Connect is called only for a disconnected link with a live service; connected and
        // connecting states are just logged.
        if (Constant.mService != null) {
          Log.e(TAG, "Constant.mService is empty");
          Constant.mService.connect(scanMacAddress);
          Log.e(TAG, "开始重连:" + scanMacAddress);
        }
      }
    }
  }

  /**
   * 延迟开始扫描，或停止扫描
   *
   * @param enable
   */
  public void scanLeDevice(boolean enable) {
    try {
      // Pending start and auto-stop tasks are removed first, so repeated calls restart the delay
      // and the 30 s timer instead of stacking them.
      Constant.mHandler.removeCallbacks(mAutoCloseThread);
      Constant.mHandler.removeCallbacks(mScanThread);
      if (enable) {
        int delayTime;
        // Example: calls at 0 ms and 2000 ms give the second one a 2500 ms delay; calls at 0 ms
        // and 4000 ms give 500 ms.
        if (isFastScan()) {
          ElvaLiaApplication.Logdebug(TAG,"扫描过快，启动延迟启动扫描机制");
          delayTime = 2500;
        } else {
          ElvaLiaApplication.Logdebug(TAG,"正常扫描");
          delayTime = 500;
        }
        Constant.mHandler.postDelayed(mScanThread, delayTime);
      } else {
        stopScan();
      }
      ElvaLiaApplication.Logdebug(TAG, "=========== scanLeDevice enable:" + enable);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * lastScanTime updates on every call, so calls kept under 3 s apart stay on the slow path.
   */
  public static boolean isFastScan() {

    long currentTime = System.currentTimeMillis();

    boolean isFast;
    if (currentTime - lastScanTime <= spaceTime) {
      isFast = true;
    } else {
      isFast = false;
    }
    lastScanTime = currentTime;
    return isFast;
  }

  /**
   * 自动扫描30秒停止
   */
  private class ScanThread implements Runnable {
    public void run() {
      try {
        // When scanning is not possible, neither a scan nor the auto-stop task is scheduled.
        if (!BleUtils.isCanScanBle()) {
          ElvaLiaApplication.Logdebug(TAG,"============蓝牙或者gps没有打开，停止扫描");
          return;
        }

        // startScan returns early if a scan is already registered, but the 30 s auto-stop is still
        // posted below.
        startScan();

        // 30s后停止扫描
        Constant.mHandler.postDelayed(mAutoCloseThread, 30 * 1000);
      } catch (Exception e) {
        Log.e(TAG, "ScanThread Exception:" + e);
      }
    }
  }

  public void startScan() {
    // Repeated starts are ignored while the flag is set.
    if (isStartScan) {
      return;
    }

    // Low-latency mode with extended advertising enabled and hardware batching off, so results
    // arrive one by one through onScanResult.
    final ScanSettings settings = new ScanSettings.Builder()
            .setLegacy(false)
            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
            .setUseHardwareBatchingIfSupported(false)
            .build();
    // The previous callback is unregistered before a new scan starts, and no filters are passed,
    // so every advertiser is reported and DeviceFilter does the filtering.
    final BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();

    // 先停止之前的扫描
    scanner.stopScan(scanCallback);
    // 开始扫描
    scanner.startScan(null, settings, scanCallback);
    isStartScan = true;
  }

  public void stopScan() {
    // Does nothing when no scan was recorded as started.
    if (isStartScan) {
      final BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
      scanner.stopScan(scanCallback);
      isStartScan = false;
    }
  }

  private class AutoCloseThread implements Runnable {
    public void run() {
      ElvaLiaApplication.Logdebug(TAG, "startLeScan 自动搜索30秒后自动关闭: no find address");
      // Goes through scanLeDevice(false), which also removes any pending ScanThread before
      // stopping.
      scanLeDevice(false);//停止扫描
    }
  }

}
