// Stand-in for the JieLi Bluetooth SDK, a private vendor SDK that no registry serves: its
// connection manager keeps which classic (EDR) devices the phone reports as linked.
package com.jieli.bluetooth_connect.impl;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class BluetoothManager {

    private final Set<String> mEdrConnected = new HashSet<>();

    public BluetoothManager() {
    }

    /** The SDK's options object is not modelled; callers pass null. */
    public BluetoothManager(Context context, Object option) {
    }

    public void syncEdrConnectionStatus(BluetoothDevice device, boolean connected) {
        if (connected) {
            mEdrConnected.add(device.getAddress());
        } else {
            mEdrConnected.remove(device.getAddress());
        }
    }

    public boolean isEdrConnected(BluetoothDevice device) {
        return mEdrConnected.contains(device.getAddress());
    }

    public void disconnectSPPDevice(BluetoothDevice device) {
        mEdrConnected.remove(device.getAddress());
    }

    /** Drops the link and asks the system to forget the pairing (BluetoothDevice's hidden removeBond). */
    public boolean unPair(BluetoothDevice device) {
        if (device == null) {
            return false;
        }
        disconnectSPPDevice(device);
        try {
            return (Boolean) device.getClass().getMethod("removeBond").invoke(device);
        } catch (Exception e) {
            return false;
        }
    }

    public boolean tryToUnPair(BluetoothDevice device) {
        return device != null && device.getBondState() != BluetoothDevice.BOND_NONE && unPair(device);
    }
}
