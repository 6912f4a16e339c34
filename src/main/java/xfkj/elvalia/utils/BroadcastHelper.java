package xfkj.elvalia.utils;

import android.content.Context;
import android.content.Intent;

import app.ElvaLiaApplication;

/**
 * App-internal broadcasts about the watch link.
 */
public class BroadcastHelper {

    /** Sent whenever Constant.BleState is (re)derived; extra {@link #EXTRA_STATE}. */
    public static final String ACTION_BLE_CONNECT_STATUS = "xfkj.elvalia.action.BLE_CONNECT_STATUS";
    /** The state as text: "-2" no adapter, "-1" Bluetooth off, "0" not connected, "1" connected. */
    public static final String EXTRA_STATE = "state";

    public static void sendBleConnectStatusBroadcast(String state) {
        Context context = ElvaLiaApplication.getContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(ACTION_BLE_CONNECT_STATUS);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_STATE, state);
        context.sendBroadcast(intent);
    }
}
