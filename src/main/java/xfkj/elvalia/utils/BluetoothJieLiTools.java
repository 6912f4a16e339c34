package xfkj.elvalia.utils;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

import com.jieli.bluetooth_connect.impl.BluetoothManager;

/**
 * The app's hold on the JieLi SDK's connection manager, which must know the watch's classic link.
 */
public class BluetoothJieLiTools {

    private static final BluetoothJieLiTools INSTANCE = new BluetoothJieLiTools();
    private final BluetoothManager mBluetoothManager = new BluetoothManager();

    public static BluetoothJieLiTools getInstance() {
        return INSTANCE;
    }

    public BluetoothManager getBluetoothManager() {
        return mBluetoothManager;
    }

    /**
     * Tells the SDK whether the phone holds the device's classic link now.
     */
    public void syncEdrConnectionStatus(BluetoothDevice device) {
        boolean connected = BleUtils.getInternalConnectionState(device.getAddress()) == BluetoothProfile.STATE_CONNECTED;
        mBluetoothManager.syncEdrConnectionStatus(device, connected);
    }
}
