package xfkj.elvalia.utils;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

import app.ble.manager.BleConnectManager;
import app.ble.manager.BluetoothBondScanner;

/**
 * Bluetooth helpers: adapter state, bonding (classic and LE), connection state of the watch and a
 * few hidden framework calls reached by reflection. Every call that needs a Bluetooth permission
 * catches the SecurityException and reports failure instead.
 */
public class BleUtils {

    private static final String TAG = "BleUtils";
    /** Transport value of the hidden BluetoothDevice.createBond(int): classic BR/EDR. */
    private static final int TRANSPORT_BREDR = 1;
    /** Highest client id tried by releaseAllScanClient. */
    private static final int MAX_CLIENT_IF = 40;

    /** Whether scan results may trigger an automatic connect (off while pairing a new watch). */
    private static volatile boolean sLeServiceEnable = true;

    private static BluetoothAdapter getAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    /** Bluetooth present and switched on. */
    public static boolean isEnable() {
        BluetoothAdapter adapter = getAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /** The device for a MAC (any case), or null when there is no adapter or the MAC is invalid. */
    public static BluetoothDevice getBluetoothDeviceByMac(String mac) {
        BluetoothAdapter adapter = getAdapter();
        if (adapter == null || StringUtils.isTrimEmpty(mac)) {
            return null;
        }
        String address = mac.trim().toUpperCase(Locale.ROOT);
        if (!BluetoothAdapter.checkBluetoothAddress(address)) {
            return null;
        }
        return adapter.getRemoteDevice(address);
    }

    /**
     * Bonds the device with this MAC if it is not bonded yet. A device the phone has not seen yet
     * (type unknown) is first looked for by classic discovery, which bonds it when found.
     */
    public static boolean checkAndBondDevice(String mac) {
        if (!isEnable()) {
            return false;
        }
        BluetoothDevice device = getBluetoothDeviceByMac(mac);
        if (device == null) {
            return false;
        }
        try {
            if (device.getBondState() == BluetoothDevice.BOND_NONE
                    && device.getType() == BluetoothDevice.DEVICE_TYPE_UNKNOWN) {
                BluetoothBondScanner.getScanner().scanBondDevice(device.getAddress());
                return true;
            }
        } catch (SecurityException e) {
            Log.w(TAG, "checkAndBondDevice: " + e.getMessage());
            return false;
        }
        return checkAndBondDevice(device);
    }

    /** Starts bonding when the device is not bonded and no bonding runs. */
    public static boolean checkAndBondDevice(BluetoothDevice device) {
        if (device == null || !isEnable()) {
            return false;
        }
        try {
            if (device.getBondState() != BluetoothDevice.BOND_NONE) {
                return false;
            }
            Log.i(TAG, "createBond " + device.getAddress());
            return device.createBond();
        } catch (SecurityException e) {
            Log.w(TAG, "createBond: " + e.getMessage());
            return false;
        }
    }

    /** Bonds over classic BR/EDR (hidden createBond(int)); for a dual-mode watch. */
    public static boolean checkAndBondDeviceBR(String mac) {
        BluetoothDevice device = getBluetoothDeviceByMac(mac);
        if (device == null || !isEnable()) {
            return false;
        }
        try {
            if (device.getBondState() != BluetoothDevice.BOND_NONE) {
                return false;
            }
            Object result = invokeHidden(device, "createBond", new Class[]{int.class}, TRANSPORT_BREDR);
            return result instanceof Boolean ? (Boolean) result : device.createBond();
        } catch (SecurityException e) {
            Log.w(TAG, "createBond BR: " + e.getMessage());
            return false;
        }
    }

    public static boolean isOnbond(BluetoothDevice device) {
        try {
            return device != null && device.getBondState() == BluetoothDevice.BOND_BONDED;
        } catch (SecurityException e) {
            return false;
        }
    }

    /** Classic or dual-mode device; false for null, LE-only and unknown ones. */
    public static boolean isBR(BluetoothDevice device) {
        if (device == null) {
            return false;
        }
        try {
            int type = device.getType();
            return type == BluetoothDevice.DEVICE_TYPE_CLASSIC || type == BluetoothDevice.DEVICE_TYPE_DUAL;
        } catch (SecurityException e) {
            return false;
        }
    }

    /** Cancels a running bonding, then removes the bond (hidden calls). */
    public static boolean unpairDevice(BluetoothDevice device) {
        if (device == null) {
            return false;
        }
        try {
            if (device.getBondState() == BluetoothDevice.BOND_BONDING) {
                invokeHidden(device, "cancelBondProcess", new Class[0]);
            }
        } catch (SecurityException e) {
            return false;
        }
        return Boolean.TRUE.equals(invokeHidden(device, "removeBond", new Class[0]));
    }

    /** Removes the bond of the classic device with this MAC, if bonded. */
    public static boolean unPairBRDevice(String mac) {
        BluetoothDevice device = getBluetoothDeviceByMac(mac);
        return isOnbond(device) && unpairDevice(device);
    }

    /**
     * GATT state of the watch: the app's own link first, then the phone's GATT profile state.
     *
     * @return a BluetoothProfile.STATE_* value
     */
    public static int getConnectionState(String mac) {
        BluetoothDevice device = getBluetoothDeviceByMac(mac);
        if (device == null) {
            return BluetoothProfile.STATE_DISCONNECTED;
        }
        if (Constant.mService != null) {
            int own = Constant.mService.getGattState(device.getAddress());
            if (own != BluetoothProfile.STATE_DISCONNECTED) {
                return own;
            }
        }
        try {
            BluetoothManager manager = (BluetoothManager) Utils.getApp().getSystemService(Context.BLUETOOTH_SERVICE);
            return manager == null ? BluetoothProfile.STATE_DISCONNECTED
                    : manager.getConnectionState(device, BluetoothProfile.GATT);
        } catch (SecurityException e) {
            return BluetoothProfile.STATE_DISCONNECTED;
        }
    }

    /**
     * Whether the phone holds a link to the watch: the app's own GATT link, else the hidden
     * BluetoothDevice.isConnected(), else the GATT profile state.
     */
    public static int getInternalConnectionState(String mac) {
        BluetoothDevice device = getBluetoothDeviceByMac(mac);
        if (device == null) {
            return BluetoothProfile.STATE_DISCONNECTED;
        }
        if (Constant.mService != null
                && Constant.mService.getGattState(device.getAddress()) == BluetoothProfile.STATE_CONNECTED) {
            return BluetoothProfile.STATE_CONNECTED;
        }
        Object connected;
        try {
            connected = invokeHidden(device, "isConnected", new Class[0]);
        } catch (SecurityException e) {
            connected = null;
        }
        if (connected instanceof Boolean) {
            return (Boolean) connected ? BluetoothProfile.STATE_CONNECTED : BluetoothProfile.STATE_DISCONNECTED;
        }
        return getConnectionState(mac);
    }

    /** Scan results may connect the saved watch: Bluetooth on and auto-connect not switched off. */
    public static boolean isCanAutoConnect() {
        return sLeServiceEnable && isEnable();
    }

    /**
     * Switches scan-driven auto-connect on or off. The scan page switches it off; the BLE service
     * switches it on again once a watch is connected.
     */
    public static void setLeServiceEnable(boolean enable) {
        sLeServiceEnable = enable;
    }

    /** Bluetooth on, location on, and the scan permission of this Android version granted. */
    public static boolean isCanScanBle() {
        if (!isEnable() || !isEnableGps()) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PermissionUtils.isGranted(Manifest.permission.BLUETOOTH_SCAN);
        }
        return PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Location services switched on (needed for BLE scan results). */
    public static boolean isEnableGps() {
        LocationManager lm = (LocationManager) Utils.getApp().getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return lm.isLocationEnabled();
        }
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Registers this app again as a BLE app with the system Bluetooth manager (hidden
     * IBluetoothManager.updateBleAppCount), so the LE stack stays up for it.
     *
     * @return false when Bluetooth is off or the hidden call is not available
     */
    public static boolean refreshBleAppFromSystem(Context context, String packageName) {
        BluetoothAdapter adapter = getAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return false;
        }
        String pkg = StringUtils.isTrimEmpty(packageName) ? context.getPackageName() : packageName;
        try {
            Object manager = getHiddenField(adapter, "mManagerService");
            Object token = getHiddenField(adapter, "mToken");
            Method present = manager.getClass().getMethod("isBleAppPresent");
            if (Boolean.TRUE.equals(present.invoke(manager))) {
                return true;
            }
            Method update = manager.getClass().getMethod("updateBleAppCount", IBinder.class, boolean.class, String.class);
            update.invoke(manager, token, true, pkg);
            return true;
        } catch (Throwable e) {
            Log.w(TAG, "refreshBleAppFromSystem: " + e);
            return false;
        }
    }

    /**
     * Stops the app's scan and frees the LE scan client slots held in the system GATT service
     * (hidden IBluetoothGatt.stopScan / unregisterClient for each client id).
     *
     * @return false when the hidden GATT service is not reachable
     */
    public static boolean releaseAllScanClient() {
        BleConnectManager.getInstance().stopScan();
        BluetoothAdapter adapter = getAdapter();
        if (adapter == null) {
            return false;
        }
        try {
            Object manager = getHiddenField(adapter, "mManagerService");
            Object gatt = manager.getClass().getMethod("getBluetoothGatt").invoke(manager);
            if (gatt == null) {
                return false;
            }
            Method stopScan = gatt.getClass().getMethod("stopScan", int.class, boolean.class);
            Method unregister = gatt.getClass().getMethod("unregisterClient", int.class);
            for (int clientIf = 0; clientIf <= MAX_CLIENT_IF; clientIf++) {
                try {
                    stopScan.invoke(gatt, clientIf, false);
                    unregister.invoke(gatt, clientIf);
                } catch (Exception e) {
                    // a client id that is not in use
                }
            }
            return true;
        } catch (Throwable e) {
            Log.w(TAG, "releaseAllScanClient: " + e);
            return false;
        }
    }

    private static Object getHiddenField(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        Object value = field.get(target);
        if (value == null) {
            throw new IllegalStateException(name + " is null");
        }
        return value;
    }

    /** Calls a hidden method; null when it is missing or fails (a SecurityException is passed on). */
    private static Object invokeHidden(Object target, String name, Class<?>[] types, Object... args) {
        try {
            Method method = target.getClass().getMethod(name, types);
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            if (e.getCause() instanceof SecurityException) {
                throw (SecurityException) e.getCause();
            }
            Log.w(TAG, name + ": " + e.getCause());
            return null;
        } catch (Exception e) {
            Log.w(TAG, name + ": " + e);
            return null;
        }
    }
}
