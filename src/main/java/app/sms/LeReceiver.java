package app.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.Serializable;
import java.util.Map;

import xfkj.elvalia.utils.RegisterReceiverHelper;

/**
 * Turns the app's internal broadcasts, sent by {@code ElvaLiaApplication.doSendBroadcast(map)},
 * into messages for a screen's Handler: {@code Message.what} is the map's "what" and the data
 * Bundle holds the map under "Datas". Only broadcasts whose "action" is one of the ACTION_*
 * constants below reach a screen.
 */
public class LeReceiver {

    private static final String TAG = "LeReceiver";
    /** A device found by the scan (what 1), sent by BleConnectManager. */
    public static final String ACTION_FIND = "find";
    /** The watch link state (what 2: connected), sent by the BLE service. */
    public static final String ACTION_CONNECT = "xfkj.elvalia.action.BLE_CONNECT";
    /** Results parsed from the watch's frames. */
    public static final String ACTION_DATA = "xfkj.elvalia.action.BLE_DATA";
    public static final String KEY_DATAS = "Datas";

    private final Context mContext;
    private final Handler mHandler;
    private boolean mRegistered;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Serializable datas = intent.getSerializableExtra(KEY_DATAS);
            if (!(datas instanceof Map)) {
                return;
            }
            Object what = ((Map<?, ?>) datas).get("what");
            if (!(what instanceof Number)) {
                Log.w(TAG, "no what in " + intent.getAction());
                return;
            }
            Message msg = mHandler.obtainMessage(((Number) what).intValue());
            Bundle bundle = new Bundle();
            bundle.putSerializable(KEY_DATAS, datas);
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }
    };

    public LeReceiver(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    public void registerLeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_FIND);
        filter.addAction(ACTION_CONNECT);
        filter.addAction(ACTION_DATA);
        RegisterReceiverHelper.registerReceiver(mContext, mReceiver, filter);
        mRegistered = true;
    }

    /** Safe to call when not registered. */
    public void unregisterLeReceiver() {
        if (!mRegistered) {
            return;
        }
        mRegistered = false;
        try {
            mContext.unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "not registered");
        }
    }
}
