package xfkj.elvalia.fragment.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.sms.LeReceiver;

import xfkj.elvalia.R;

/**
 * Base of the device tab (fragment_device_new). While shown it receives the watch's messages
 * through LeReceiver and hands them to localHandleMessage; a click on the watch picture calls
 * handleProductClickEvent.
 */
public abstract class DeviceBaseFragment extends HomeBaseFragment {

    private final Handler mHandler = new Handler(Looper.getMainLooper(), msg -> {
        localHandleMessage(msg);
        return true;
    });
    private LeReceiver mLeReceiver;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_device_new;
    }

    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.img_device).setOnClickListener(v -> handleProductClickEvent());
    }

    @Override
    public void onResume() {
        super.onResume();
        mLeReceiver = new LeReceiver(mContext, mHandler);
        mLeReceiver.registerLeReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        mLeReceiver.unregisterLeReceiver();
    }

    protected void localHandleMessage(Message msg) {
    }

    protected void handleProductClickEvent() {
    }
}
