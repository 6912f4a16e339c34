/*
 * Keeps a classic Bluetooth SPP link up by retrying every 30 seconds. setSetup posts message 1000,
 * and the handler callback calls connect and then re-posts the same message with a delay. release
 * stops the loop, tears down the SPP manager and drops the singleton, so the next getInstance
 * builds a fresh helper.
 */
package xfkj.elvalia.utils.chat;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.ble.manager.BluetoothSppManager;

import com.blankj.utilcode.util.StringUtils;

import xfkj.elvalia.utils.MySPUtils;

public class ChatBtConnectHelper {

    private final String TAG = "ChatBtConnectHelper";

    private Handler mHandler;

    private static ChatBtConnectHelper instance;

    public ChatBtConnectHelper() {
        // The Handler binds to the Looper of the thread that constructs the helper, so each
        // connect attempt runs on that thread.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 1000) {
                    Log.i(TAG,"start connect");
                    connect();
                    mHandler.sendEmptyMessageDelayed(1000, 30 * 1000);
                }
                return false;
            }
        });
    }

    public static synchronized ChatBtConnectHelper getInstance() {
        if (instance == null) {
            instance = new ChatBtConnectHelper();
        }

        return instance;
    }

    /**
     * 设置开启
     */
    public void setSetup() {
        mHandler.sendEmptyMessage(1000);
    }

    public void connect() {
        String classicMac = MySPUtils.getClassicMac();
        // Does nothing until a classic MAC has been stored, and skips the call while already
        // connected, so the 30-second loop stays idle once the link is up.
        if (!StringUtils.isTrimEmpty(classicMac)){
            if (!BluetoothSppManager.getInstance().isConnected()){
                BluetoothSppManager.getInstance().connect(classicMac);
            }
        }
    }

    /**
     * 释放
     */
    public void release() {
        Log.i(TAG,"release");
        mHandler.removeMessages(1000);
        BluetoothSppManager.getInstance().onDestory();

        instance = null;
    }
}
