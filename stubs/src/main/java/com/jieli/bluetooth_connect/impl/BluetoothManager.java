// Stand-in for the JieLi Bluetooth SDK, a private vendor SDK that no registry serves: its
// connection manager keeps which classic (EDR) devices the phone reports as linked.
package com.jieli.bluetooth_connect.impl;

import android.bluetooth.BluetoothDevice;

import java.util.HashSet;
import java.util.Set;

public class BluetoothManager {

    private final Set<String> mEdrConnected = new HashSet<>();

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
}
