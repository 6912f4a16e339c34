/*
 * Debug screen that sends test traffic to a connected watch and runs file upgrades through
 * PrivoViaTools. Three countdown timers each step an hour, minute or second counter. On every tick
 * they pack the current time with getProtcol and write it through Constant.mService, and starting
 * any timer first calls cancel, so only one runs at a time. The weather button sends a cycling
 * weather type. Upgrades start in writeData, either once or in an auto loop driven by
 * MSG_AUTO_UPGRADE on mHandler. PrivoViaTools reports progress to mUpdateStatusChangeListener,
 * which posts messages that handleMsg turns into the progress dialog.
 */
package app.debug;

import android.app.AlertDialog;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.sms.LeReceiver;

import app.ble.manager.CommandPool;
import app.ble.manager.WatchCommands;
import app.ble.manager.ProtocolPacker;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;

import java.io.File;
import java.util.Arrays;

import xfkj.elvalia.R;
import xfkj.elvalia.base.NewBaseActivity;
import xfkj.elvalia.model.sever.reponse.PrivoViaDetailsResponse;
import xfkj.elvalia.utils.Constant;
import xfkj.elvalia.utils.CountDownTimerUtils;
import xfkj.elvalia.utils.NumberUtils;
import xfkj.elvalia.utils.PrivoViaTools;

/**
 * 调试页面：测试发送时分秒、模拟天气以及表盘文件升级
 */
public class WatchUpgradeActivity extends NewBaseActivity {
    /**
     * 自动升级的标志
     */
    private boolean isAutoUpgrade = false;
    /**
     * 自动发送包的id
     */
    private final int MSG_AUTO_UPGRADE = 255;

    private LeReceiver leReceiver;

    /**
     * 每隔2秒发送一次数据
     */
    private CountDownTimerUtils mTimerH;
    private CountDownTimerUtils mTimerM;
    private CountDownTimerUtils mTimerS;
    Button mBtnH, mBtnM, mBtnS;
    int hour, minute, second;
    EditText mEdtFilePath, mEdtSendSpace;
    Button mBtnChoiceFile, mBtnStartUpgrade, mBtnStartAutoUpgrade;

    // 模拟天气
    int weatherType = 0;

    /**
     * MSG_AUTO_UPGRADE reposts itself every 5 s while Constant.BleState is 1. Each pass schedules
     * a new upgrade only when none is running, so the loop keeps rerunning the same file until it
     * is stopped or the state changes.
     */
    @Override
    protected void handleMsg(Message msg) {
        super.handleMsg(msg);
        switch (msg.what) {
            case MSG_AUTO_UPGRADE:
                startSendData();
                // 当还是连接状态的时候，继续发送数据
                if (Constant.BleState == 1) {
                    mHandler.sendEmptyMessageDelayed(MSG_AUTO_UPGRADE, 5 * 1000L);
                } else {
                    mHandler.removeMessages(MSG_AUTO_UPGRADE);
                }
                break;
            // A message with what 2 restarts the auto loop after 10 s, but only when auto upgrade
            // is on and BleState is 1. It is not one of this class's own message constants.
            case 2:
                if (Constant.BleState == 1 && isAutoUpgrade) {
                    mHandler.sendEmptyMessageDelayed(MSG_AUTO_UPGRADE, 10 * 1000L);
                }
                break;

            // arg1 carries the progress value set in the listener callbacks; MSG_START always
            // passes 0.
            case MSG_START:
            case MSG_UPGRADDING:
                showProgressDialog(msg.arg1);
                break;
            case MSG_SUCCESS:
            case MSG_FAILED:
                hideDialog();
                break;
        }
    }

    /**
     * Undoes initData and initListener. It stops the timers and pending upgrade posts through
     * cancel, dismisses the dialog, detaches the status listener and unregisters leReceiver.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancel();
        hideDialog();
        PrivoViaTools.getInstance().removeStatusChangeListener(mUpdateStatusChangeListener);
        if (leReceiver != null) {
            leReceiver.unregisterLeReceiver();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // leReceiver is given mHandler, so whatever it posts is handled in handleMsg.
        leReceiver = new LeReceiver(mContext, mHandler);
        leReceiver.registerLeReceiver();

        mTimerH = CountDownTimerUtils.getCountDownTimer();
        mTimerM = CountDownTimerUtils.getCountDownTimer();
        mTimerS = CountDownTimerUtils.getCountDownTimer();

        // Hour timer: one tick every 2 s for 26 s.
        mTimerH.setCountDownInterval(2000);
        mTimerH.setMillisInFuture(26 * 1000);
        mTimerH.setTickDelegate(new CountDownTimerUtils.TickDelegate() {
            @Override
            public void onTick(long l) {
                // Increments each tick and wraps to 0 once the value is above 23. It starts from
                // 0, as left by cancel or the finish callback.
                hour = hour > 23 ? 0 : ++hour;
                Log.e(TAG, "h:" + hour);
                // 在这里发送数据
                if (!WatchCommands.isConnected()) {
                    ToastUtils.showShort(R.string.unconnected);
                    return;
                }
                Constant.mService.commandPoolWrite(getProtcol(), "测试小时时间");
            }

        });
        mTimerH.setFinishDelegate(new CountDownTimerUtils.FinishDelegate() {
            @Override
            public void onFinish() {
                // Resetting here makes the next run start again from the first step.
                hour = 0;
                ToastUtils.showShort("发送数据完成");
            }
        });

        mTimerM.setCountDownInterval(2000);
        mTimerM.setMillisInFuture(122 * 1000);
        mTimerM.setTickDelegate(new CountDownTimerUtils.TickDelegate() {
            @Override
            public void onTick(long l) {
                // Minutes tick every 2 s for 122 s. The counter resets to 0 after it reaches 59.
                minute = minute >= 59 ? 0 : ++minute;
                Log.e(TAG, "m:" + minute);
                // 在这里发送数据
                if (!WatchCommands.isConnected()) {
                    ToastUtils.showShort(R.string.unconnected);
                    return;
                }
                Constant.mService.commandPoolWrite(getProtcol(), "测试小时时间");
            }

        });
        mTimerM.setFinishDelegate(new CountDownTimerUtils.FinishDelegate() {
            @Override
            public void onFinish() {
                minute = 0;
                ToastUtils.showShort("发送数据完成");
            }
        });

        // Second timer: one tick per second for 61 s.
        mTimerS.setCountDownInterval(1000);
        mTimerS.setMillisInFuture(61 * 1000);
        mTimerS.setTickDelegate(new CountDownTimerUtils.TickDelegate() {
            @Override
            public void onTick(long l) {
                second = second >= 59 ? 0 : ++second;
                Log.e(TAG, "s:" + second);
                // 在这里发送数据
                if (!WatchCommands.isConnected()) {
                    ToastUtils.showShort(R.string.unconnected);
                    return;
                }
                Constant.mService.commandPoolWrite(getProtcol(), "测试小时时间");
            }

        });
        mTimerS.setFinishDelegate(new CountDownTimerUtils.FinishDelegate() {
            @Override
            public void onFinish() {
                second = 0;
                ToastUtils.showShort("发送数据完成");
            }
        });
    }

    @Override
    public void initListener() {
        PrivoViaTools.getInstance().addStatusChangeListener(mUpdateStatusChangeListener);

        mBtnH.setOnClickListener(view -> onMBtnHClicked());
        mBtnM.setOnClickListener(view -> onMBtnMClicked());
        mBtnS.setOnClickListener(view -> onMBtnSClicked());

        findViewById(R.id.btn_weather).setOnClickListener(view -> onMBtnWeatherClicked());
    }

    /**
     * cancel first zeroes all counters and stops any other timer or pending upgrade post before
     * this timer starts.
     */
    public void onMBtnHClicked() {
        cancel();
        mTimerH.start();
    }

    public void onMBtnMClicked() {
        cancel();
        mTimerM.start();
    }

    public void onMBtnSClicked() {
        cancel();
        mTimerS.start();
    }

    public void onMBtnWeatherClicked() {
        // 在这里发送数据
        if (!WatchCommands.isConnected()) {
            ToastUtils.showShort(R.string.unconnected);
            return;
        }
        // Types cycle from 0 to 19. After 19 is sent the field holds 20, so the next click resets
        // it before use.
        if (weatherType > 19) weatherType = 0;
        byte value = (byte) weatherType++;

        byte[] weatherValue = new byte[]{(byte) 0xe7, (byte) 0x1e, value, (byte) 0x00};

        ToastUtils.showShort(Arrays.toString(weatherValue));
        Log.e(TAG, "weather value:" + Arrays.toString(weatherValue));


        // Unlike the time tests, this goes through commandPoolWriteClockDial.
        Constant.mService.commandPoolWriteClockDial(ProtocolPacker.getWeatherInfoValue(weatherValue), "模拟天气");
    }

    /**
     * Shared reset used before each timer start and on destroy. It also drops the queued
     * auto-upgrade message and any pending mThread run, but leaves isAutoUpgrade and the button
     * text unchanged.
     */
    private void cancel() {
        second = 0;
        minute = 0;
        hour = 0;
        mTimerH.cancel();
        mTimerM.cancel();
        mTimerS.cancel();
        mHandler.removeMessages(MSG_AUTO_UPGRADE);
        mHandler.removeCallbacks(mThread);
    }

    /**
     * 按当前的时、分、秒组装测试时间的协议数据
     *
     * @return
     */
    private byte[] getProtcol() {
        // Fields are ORed into a fixed base. Seconds fill the low 6 bits, minutes are shifted by 6
        // (×0x40) and hours by 12 (×0x1000). For 01:02:03 this gives 0x51e80000 | 0x1000 | 0x80 |
        // 3 = 0x51e81083.
        int timeValue = 0x51e80000;
        // 小时 x 0x1000
        timeValue |= hour * 0x1000;
        // 分钟 x 0x40
        timeValue |= minute * 0x40;
        // 秒
        timeValue |= second;

        // The value is split big-endian, so the example gives the bytes 51 e8 10 83.
        byte[] bSystem = new byte[4];
        bSystem[0] = (byte) (timeValue >> 24);
        bSystem[1] = (byte) (timeValue >> 16);
        bSystem[2] = (byte) (timeValue >> 8);
        bSystem[3] = (byte) timeValue;


        ToastUtils.showShort("时:" + hour + ";分:" + minute + ";秒:" + second);

        // This 4-byte payload is wrapped by ProtocolPacker.getProtocol together with the two fixed
        // bytes passed here.
        return ProtocolPacker.getProtocol((byte) 18, (byte) 0x01, bSystem);
    }

    public void onChoiceFile(View view) {
        // Blocked during auto upgrade because every loop pass rereads the path field in writeData.
        if (isAutoUpgrade) {
            ToastUtils.showLong("正在自动升级，请关闭后重试");
            return;
        }
        // Request code 110 is the one onActivityResult checks for.
        showFileChooser(110);
    }

    private void showFileChooser(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(
                    Intent.createChooser(intent, "请选择一个要上传的文件"),
                    requestCode);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "请安装文件管理器",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 110) {
            // data is null when the picker is left without a choice, and then nothing changes;
            // resultCode is not checked.
            if (data != null) {
                File file = UriUtils.uri2File(data.getData());

                if (file != null) {
                    mEdtFilePath.setText(file.getAbsolutePath());
                } else {
                    ToastUtils.showLong("文件不存在");
                }
            }
        }
    }

    /**
     * 进度指示器
     */
    ProgressBar mDialogProgressbar;
    private AlertDialog mUpgradeDialog;
    private TextView mTitleTextView;

    /**
     * The dialog is built once and kept. The custom content is added after the first show() and
     * only once, because both view references are cached.
     */
    public void showProgressDialog(int progress) {
        if (mUpgradeDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setCancelable(false);
            mUpgradeDialog = builder.create();
        }
        if (!mUpgradeDialog.isShowing()) {
            mUpgradeDialog.show();
        }
        if (mDialogProgressbar == null || mTitleTextView == null) {
            View customView = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_progress, null);
            mUpgradeDialog.addContentView(customView, new LinearLayout.LayoutParams(-1, -1));
            mDialogProgressbar = mUpgradeDialog.findViewById(R.id.progressBar);
            mTitleTextView = mUpgradeDialog.findViewById(R.id.tv_title);
        }

        // Progress is read as tenths of a percent, e.g. 537 shows "(53.7%)", while the raw value
        // goes to the ProgressBar.
        float percent = NumberUtils.keepPrecision((float) progress / 10, 1);
        mTitleTextView.setText(getString(R.string.upgradding) + "(" + percent + "%)");
        mDialogProgressbar.setProgress(progress);
    }

    /**
     * One Runnable is reused, so removeCallbacks in cancel can find a pending post by identity.
     */
    UpgradeThread mThread = new UpgradeThread();


    private class UpgradeThread implements Runnable {
        @Override
        public void run() {
            writeData();
        }
    }

    private void hideDialog() {
        if (mUpgradeDialog != null)
            mUpgradeDialog.dismiss();
    }

    /**
     * One-off upgrade of whatever path the field holds now; it leaves the auto loop alone.
     */
    public void startUpgrade(View view) {
        writeData();
    }

    /**
     * Builds a response object whose only set value is the file path and hands it to
     * PrivoViaTools.startFile. Progress then comes back through mUpdateStatusChangeListener.
     */
    private void writeData() {
        PrivoViaDetailsResponse themeItem = new PrivoViaDetailsResponse();
        themeItem.setPicBinpath(mEdtFilePath.getText().toString());
        PrivoViaTools.getInstance().startFile(themeItem);
    }

    /**
     * Toggles auto upgrade. It needs a path before it can switch on.
     */
    public void startAutoUpgrade(View view) {
        if (StringUtils.isEmpty(mEdtFilePath.getText())) {
            ToastUtils.showLong("请选择升级文件");
            return;
        }

        if (!isAutoUpgrade) {
            isAutoUpgrade = true;
            mBtnStartAutoUpgrade.setText("正在自动升级");

            // The first upgrade starts at once. The immediate MSG_AUTO_UPGRADE then begins the 5 s
            // polling, which queues another run only when PrivoViaTools reports no upgrade in
            // progress.
            writeData();
            mHandler.sendEmptyMessage(MSG_AUTO_UPGRADE);

        } else {
            isAutoUpgrade = false;
            mBtnStartAutoUpgrade.setText("自动升级");

            // Removes future loop messages; an mThread run already posted by startSendData is
            // cleared only by cancel.
            mHandler.removeMessages(MSG_AUTO_UPGRADE);
        }
    }

    /**
     * 获取发送包的间隔时间
     *
     * @return
     */
    private int getSpaceTime() {
        // Falls back to 3 when parsing throws, e.g. an empty field or "abc" gives 3, while "20"
        // gives 20.
        int value = 3;
        try {
            value = Integer.valueOf(mEdtSendSpace.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 写入数据
     */
    private void startSendData() {
        // The run is posted on mHandler after 5 s and not started here, so cancel can still remove
        // it.
        if (!PrivoViaTools.getInstance().isUpgrade()) {
            // 未在升级时，5秒后发送升级包
            mHandler.postDelayed(mThread, 5 * 1000L);
        }
    }


    /**
     * Each callback turns a PrivoViaTools event into an mHandler message, so dialog changes happen
     * in handleMsg and not on whatever thread reports the event.
     */
    class UpdateStatusChangeListener implements PrivoViaTools.UpdateStatusChangeListener {
        @Override
        public void onStartUpgrade() {
            Log.e(TAG, "onStartUpgrade");

            // Send spacing comes from the field when an upgrade starts; success and failure both
            // set it back to 100.
            CommandPool.setSendSpaceDuraion(getSpaceTime());
            // 设置无响应写操作
            Constant.mService.getWriteChar().setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            Message msg = new Message();
            msg.what = MSG_START;
            msg.arg1 = 0;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onStatusChange(int event) {
            Log.e(TAG, "onStatusChange:" + event);
            Message msg = new Message();
            msg.what = MSG_UPGRADDING;
            // The event value is passed through unchanged as arg1 and shown as tenths of a
            // percent.
            msg.arg1 = event;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onUpgradeSuccess() {
            Log.e(TAG, "upgradeSuccess");
            LogUtils.file(TAG, "升级成功");

            CommandPool.setSendSpaceDuraion(100);

            Message msg = new Message();
            msg.what = MSG_SUCCESS;
            mHandler.sendMessage(msg);
            ToastUtils.showShort(R.string.upgrade_success);

        }

        @Override
        public void onUpgradeFailed(int code) {
            LogUtils.file(TAG, "升级失败:" + code);
            CommandPool.setSendSpaceDuraion(100);
            Message msg = new Message();
            msg.what = MSG_FAILED;
            mHandler.sendMessage(msg);

            // Codes 1006, 1008 and 1009 get their own messages; any other code is formatted into
            // the generic failure string.
            if (1006 == code) {
                ToastUtils.showShort(R.string.unconnected);
            } else if (1008 == code) {
                ToastUtils.showShort(R.string.battery_low_not_dial_clock);
            } else if (1009 == code) {
                ToastUtils.showShort(R.string.charge_battery_not_dial_clock);
            } else {
                ToastUtils.showShort(getString(R.string.upgrade_failed, code));
            }
        }
    }

    UpdateStatusChangeListener mUpdateStatusChangeListener = new UpdateStatusChangeListener();

    public void startCRC(View view) {
        // The same command builder serves start and stop, chosen by the true or false flag.
        Constant.mService.commandPoolWrite(ProtocolPacker.getSportECGRecive(true), "启动心电");
    }

    public void finishtCRC(View view) {
        Constant.mService.commandPoolWrite(ProtocolPacker.getSportECGRecive(false), "关闭心电");
    }

    /**
     * These values, together with 2 and 255, share mHandler and must stay distinct.
     */
    final int MSG_START = 0x10;
    final int MSG_SUCCESS = 0x11;
    final int MSG_FAILED = 0x12;
    final int MSG_UPGRADDING = 0x13;


    @Override
    protected void initViews() {
        super.initViews();
        mBtnH = findViewById(R.id.btn_h);
        mBtnM = findViewById(R.id.btn_m);
        mBtnS = findViewById(R.id.btn_s);

        mEdtFilePath = findViewById(R.id.edt_file_path);
        mBtnChoiceFile = findViewById(R.id.btn_choise_file);
        mBtnStartUpgrade = findViewById(R.id.btn_start_upgrade);

        mBtnStartAutoUpgrade = findViewById(R.id.btn_start_auto_upgrade);
        mEdtSendSpace = findViewById(R.id.edt_send_space);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_watch_time_check;
    }
}
