/*
 * Shows a live, timestamped log of the data the app writes to the watch and the raw bytes it gets
 * back. initListener hooks CommandPool's write listener and ReceiveData's change listener, and
 * each appends an "HH:mm:ss" line to one TextView. onDestroy detaches both under the same
 * connection check. Without a connected service the screen shows a toast and closes instead.
 */
package app.debug;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import app.ble.manager.CommandPool;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.text.SimpleDateFormat;

import xfkj.elvalia.R;
import xfkj.elvalia.base.NewBaseActivity;
import xfkj.elvalia.bluetooth.revData.ReceiveData;
import xfkj.elvalia.utils.CommonUtils;
import xfkj.elvalia.utils.Constant;

/**
 * 显示与手表之间发送和接收的数据日志
 */
public class DebugLogActivity extends NewBaseActivity {

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle("日志信息");

        // Lets the TextView scroll on its own as lines are appended, with no ScrollView around it.
        mTvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    public void initListener() {
        // Both the service and the ReceiveData singleton must exist before any listener can be
        // attached.
        if (Constant.mService == null || ReceiveData.getInstance() == null) {
            ToastUtils.showLong("请先连接设备");
            finish();
        } else {
            // Sent data is appended as it arrives, while received bytes are first turned into hex
            // text, e.g. {0x01, 0xAB} becomes "01AB".
            CommandPool.setWriteDataListener(data -> mTvContent.append(TimeUtils.getNowString(new SimpleDateFormat("HH:mm:ss")) + " 发送:" + data + "\n"));

            ReceiveData.getInstance().setDataChangeListener(data ->
                    mTvContent.append(TimeUtils.getNowString(new SimpleDateFormat("HH:mm:ss")) + " 接收:" +
                            ConvertUtils.bytes2HexString(data) + "\n")
            );

            mTvContent.setOnLongClickListener(v -> {
                String content = mTvContent.getText().toString();
                if (!StringUtils.isTrimEmpty(content)) {
                    CommonUtils.copy(content);
                    ToastUtils.showShort("已复制");
                }
                // Returning false leaves the long click unconsumed, so the view's default
                // long-press handling still runs.
                return false;
            });
        }
    }

    public void clearContent(View view) {
        // Only clears what is shown; the write and receive listeners stay attached.
        mTvContent.setText("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This is the same condition as in initListener, so listeners are cleared only when they
        // could have been set.
        if (Constant.mService != null && ReceiveData.getInstance() != null) {
            CommandPool.setWriteDataListener(null);
            ReceiveData.getInstance().setDataChangeListener(null);
        }
    }

    TextView mTvContent;

    @Override
    protected void initViews() {
        super.initViews();
        mTvContent = findViewById(R.id.tv_content);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_debug_log;
    }
}
