/*
 * Keeps one lazily built BluetoothSPP serial link for the app, reached through the getInstance
 * singleton. The first getSPP call creates the library object, starts its service if needed and
 * attaches the data, connection and state listeners, and connect, write and isConnected all go
 * through it. A successful connection binds the websocket service, requests the watch user and
 * writes a user-info sync packet. Received bytes are logged, toasted and handed to ReceiveData.
 * onDestory disconnects, stops the service and detaches the listeners, then clears both fields so
 * the next use rebuilds everything.
 */
package app.ble.manager;

import android.util.Log;

import app.akexorcist.bluetotohspp.library.BluetoothSPP;

import websocket.service.WebSocketManager;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;

import xfkj.elvalia.bluetooth.revData.BaseReceiveData;
import xfkj.elvalia.bluetooth.revData.ReceiveData;
import xfkj.elvalia.utils.chat.ChatHttpUtils;

public class BluetoothSppManager {
    private final String TAG = "IA";

    private static BluetoothSppManager mInstance;

    public static synchronized BluetoothSppManager getInstance() {
        if (mInstance == null) {
            mInstance = new BluetoothSppManager();
        }
        return mInstance;
    }

    private BluetoothSPP mSPP;
    private SppDataChangeListener mSppDataChangeListener;
    private SppConnectStatusListener mSppConnectStatusListener;
    private StatusListener mStatusListener = new StatusListener();

    public BluetoothSPP getSPP() {

        if (mSPP == null) {
            mSppDataChangeListener = new SppDataChangeListener();
            mSppConnectStatusListener = new SppConnectStatusListener();
            mSPP = new BluetoothSPP(Utils.getApp());
            // Setup and start run only when no service is available yet; the false flag here
            // matches the later setDeviceTarget(false) call.
            if (!mSPP.isServiceAvailable()) {
                mSPP.setupService();
                mSPP.startService(false);
            }
            mSPP.setOnDataReceivedListener(mSppDataChangeListener);
            mSPP.setBluetoothConnectionListener(mSppConnectStatusListener);
            mSPP.setBluetoothStateListener(mStatusListener);
            mSPP.setDeviceTarget(false);
        }
        return mSPP;
    }

    public boolean isConnected() {
        // Checks through getInstance rather than this object, and getSPP builds the link if none
        // exists, so calling this can create it as a side effect.
        return getInstance().getSPP().getServiceState() == BluetoothSPP.STATE_CONNECTED;
    }

    /**
     * Synchronized so calls from several threads hand their arrays to send one after another; the
     * hex dump is logged before sending.
     */
    public synchronized void write(byte[] data) {
        Log.i(TAG, "write data:" + ConvertUtils.bytes2HexString(data));
        getSPP().send(data, false);
    }

    public void connect(String address) {
        getSPP().connect(address);
    }

    public void onDestory() {
        getSPP().disconnect();
        getSPP().stopService();
        // The websocket is unbound here directly because the connection listener, which otherwise
        // does it on disconnect, is removed a few lines below.
        WebSocketManager.getInstance().unbindWebSocketService();
        getSPP().setBluetoothConnectionListener(null);
        getSPP().setOnDataReceivedListener(null);
        getSPP().setBluetoothStateListener(null);
        mSPP = null;
        mInstance = null;

    }

    private class SppDataChangeListener implements BluetoothSPP.OnDataReceivedListener {
        @Override
        public void onDataReceived(byte[] data, String message) {
            Log.i(TAG, "onDataReceived:" + ConvertUtils.bytes2HexString(data));
            ToastUtils.showShort(ConvertUtils.bytes2HexString(data));
            // Each received chunk installs a fresh callback that returns exactly this chunk; any
            // acknowledgement data passed back is ignored here.
            ReceiveData.getInstance().setOnData(new BaseReceiveData.OnGetData() {

                @Override
                public void onAckDataCallBack(byte[] ackData) {

                }

                @Override
                public byte[] onResultValue() {
                    return data;
                }
            });
        }
    }

    private class SppConnectStatusListener implements BluetoothSPP.BluetoothConnectionListener {
        @Override
        public void onDeviceConnected(String name, String address) {
            Log.i(TAG, "onDeviceConnected:" + name);
            WebSocketManager.getInstance().bindWebSocketService();
            ChatHttpUtils.requestWatchUser();
            // Sent on every successful connection, after the websocket bind and the watch user
            // request have been started.
            write(ProtocolPacker.getVoiceChatSyncUserInfo());
        }

        @Override
        public void onDeviceDisconnected() {
            Log.i(TAG, "onDeviceDisconnected");
            WebSocketManager.getInstance().unbindWebSocketService();
        }

        @Override
        public void onDeviceConnectionFailed() {
            Log.i(TAG, "onDeviceConnectionFailed");
        }
    }

    private class StatusListener implements BluetoothSPP.BluetoothStateListener {
        @Override
        public void onServiceStateChanged(int state) {
            Log.i(TAG, "onServiceStateChanged:" + state);
            // 9999: write finished
            if (state == BluetoothSPP.STATE_WRITE_DONE) {
                ToastUtils.showShort("write success!");
            }
        }
    }
}
