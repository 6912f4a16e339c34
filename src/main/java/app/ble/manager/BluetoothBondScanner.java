/*
 * Searches for one classic Bluetooth device by address and then bonds or syncs with it before
 * tearing itself down. The constructor registers a receiver for found-device and
 * discovery-finished broadcasts, and scanBondDevice sets the target address and starts discovery.
 * The receiver shares mCurAddress, isStartBond and discoverNum with the methods: it either reacts
 * to the target or restarts discovery. Once the search is over it calls destroy, which unregisters
 * the receiver and clears the singleton so the next getScanner builds and registers anew.
 */
package app.ble.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;

import xfkj.elvalia.utils.BleUtils;
import xfkj.elvalia.utils.BluetoothJieLiTools;
import xfkj.elvalia.utils.MySPUtils;
import xfkj.elvalia.utils.RegisterReceiverHelper;

public class BluetoothBondScanner {
    private final String TAG = "IB";
    private static BluetoothBondScanner sppScanner;
    private BluetoothAdapter mBluetoothAdapter;
    private String mCurAddress;
    private boolean isStartBond = false;

    /**
     * Each new instance registers its own receiver in the constructor, so this instance is reused
     * until destroy sets the field back to null.
     */
    public static synchronized BluetoothBondScanner getScanner(){
        if (sppScanner == null){
            sppScanner = new BluetoothBondScanner();
        }
        return sppScanner;
    }

    public BluetoothBondScanner() {

        RegisterReceiverHelper.registerReceiver(Utils.getApp(), mReceiver, makeFilter());
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    private final int MAX_DISCOVER_NUMBER = 3;
    private int discoverNum = 0;

    public void scanBondDevice(String address){
        // This resets isStartBond but not discoverNum, so discovery runs at most
        // MAX_DISCOVER_NUMBER times per scanner. The count goes 1, 2, 3, and the third finish
        // falls through to the final pair and destroy().
        isStartBond = false;
        mCurAddress = address;
        startDiscovery();
    }

    public void startDiscovery(){
        // The count is raised before starting, so discoverNum equals the number of attempts made,
        // including the first.
        discoverNum++;
        mBluetoothAdapter.startDiscovery();
    }

    public void stopDiscovery(){
        mBluetoothAdapter.cancelDiscovery();
    }

    public void destroy(){
        Utils.getApp().unregisterReceiver(mReceiver);
        stopDiscovery();
        // After this the instance can no longer start discovery; a new one must come from
        // getScanner.
        mBluetoothAdapter = null;
        sppScanner = null;
        discoverNum = 0;
    }


    private void pair(BluetoothDevice device){
        // Bonds only a non-null device that is not LE-only, and only while a classic MAC is
        // stored; otherwise it does nothing.
        if (device != null && device.getType() != BluetoothDevice.DEVICE_TYPE_LE && !StringUtils.isTrimEmpty(MySPUtils.getClassicMac())) {
            BleUtils.checkAndBondDevice(device);
        }
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device.getType() == BluetoothDevice.DEVICE_TYPE_LE) {
                    return;
                }
                Log.i(TAG, "device type:" + device.getType() + ";address:" + device.getAddress());

                if (StringUtils.equalsIgnoreCase(mCurAddress, device.getAddress())) {
                    Log.i(TAG,"find bluetoothMac");
                    isStartBond = true;
                    if (BleUtils.isOnbond(device)) {
                        BluetoothJieLiTools.getInstance().syncEdrConnectionStatus(device);
                    }else {
                        pair(device);
                    }
                    // Cancelling discovery leads to a discovery-finished broadcast. With
                    // isStartBond now true, that broadcast takes the else branch below, so a match
                    // also ends in the final pair and destroy.
                    stopDiscovery();
                }

            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {

                // Retries only while Bluetooth is on and the target is still unseen. For example,
                // two empty runs leave discoverNum at 2 and start a third run, whose finish sees 3
                // and stops.
                if (BleUtils.isEnable() && !isStartBond && discoverNum < MAX_DISCOVER_NUMBER) {
                    Log.i(TAG,"startDiscovery again discoverNum:" + discoverNum);
                    startDiscovery();
                }else {
                    pair(BleUtils.getBluetoothDeviceByMac(MySPUtils.getClassicMac()));
                    Log.i(TAG, "scan finish");
                    destroy();
                }
            }
        }
    };


    private IntentFilter makeFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        return filter;
    }


}
