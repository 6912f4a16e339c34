/*
 * Lets the user pick any file with the system chooser, hands its absolute path to the
 * BleFileSendTools singleton, and shows transfer progress in a dialog the user can't cancel.
 * Status callbacks from the singleton arrive in the inner listener. The listener changes the BLE
 * command spacing and write type, then posts MSG_* messages to mHandler, and handleMsg turns those
 * into dialog updates. The listener is registered in initListener and removed in onDestroy.
 * privoViaBin holds the chosen file from onActivityResult until startSendFile sends it.
 */
package debugtools;

import android.app.AlertDialog;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ble.manager.CommandPool;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;

import java.io.File;

import xfkj.elvalia.R;
import xfkj.elvalia.base.NewBaseActivity;
import xfkj.elvalia.utils.BleFileSendTools;
import xfkj.elvalia.utils.Constant;
import xfkj.elvalia.utils.NumberUtils;

public class FileSendActivity extends NewBaseActivity {
    EditText mEdtFilePath;
    private TextView mTitleTextView;
    /**
     * Created lazily by showProgressDialog and then reused; hideDialog only dismisses it, so the
     * same dialog and its inflated views serve every later transfer.
     */
    private AlertDialog mUpgradeDialog;
    ProgressBar mDialogProgressbar;
    /**
     * Message codes posted by the listener and dispatched in handleMsg; MSG_START and
     * MSG_UPGRADDING both carry progress in arg1, measured in thousandths.
     */
    final int MSG_START = 0x10;
    final int MSG_SUCCESS = 0x11;
    final int MSG_FAILED = 0x12;
    final int MSG_UPGRADDING = 0x13;

    UpdateStatusChangeListener mUpdateStatusChangeListener = new UpdateStatusChangeListener();
    /**
     * File picked in onActivityResult; it stays null until a pick resolves to a file, and
     * startSendFile refuses to send while it is null.
     */
    private File privoViaBin;
    /**
     * Request code that links showFileChooser to the matching branch of onActivityResult.
     */
    private final int WATCH_THEME_CODE = 0x6e;

    /**
     * 处理消息
     *
     * @param msg 消息
     */
    @Override
    protected void handleMsg(Message msg) {
        super.handleMsg(msg);
        // Success and failure both just close the dialog; the listener shows the toasts for them
        // directly.
        switch (msg.what) {
            case MSG_START: {
                showProgressDialog(msg.arg1);
                break;
            }
            case MSG_SUCCESS:
            case MSG_FAILED: {
                hideDialog();
                break;
            }

            case MSG_UPGRADDING: {
                showProgressDialog(msg.arg1);
                break;
            }
            default:
                break;
        }
    }

    /**
     * 需要传递的参数数据
     *
     * @param savedInstanceState
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // Only a denial is reported to the user; a grant needs no action here.
        PermissionUtils.permission("STORAGE")
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {

                    }

                    @Override
                    public void onDenied() {
                        ToastUtils.showShort("权限被拒绝，请进设置打开权限。");
                    }
                })
                .request();
    }


    /**
     * 需要初始化监听器
     */
    @Override
    public void initListener() {
        BleFileSendTools.getInstance().addStatusChangeListener(mUpdateStatusChangeListener);
    }

    /**
     * Receives transfer events from BleFileSendTools and never changes views itself: every dialog
     * change is posted to mHandler as a Message.
     */
    class UpdateStatusChangeListener implements BleFileSendTools.UpdateStatusChangeListener {

        @Override
        public void onStartUpgrade() {

            Log.e(TAG, "onStartUpgrade");
            // Shortens the command spacing to 10 and switches the write characteristic to
            // write-without-response for the transfer; the success and failure callbacks set the
            // spacing back to 100.
            CommandPool.setSendSpaceDuraion(10);
            Constant.mService.getWriteChar().setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            Message message = new Message();
            message.what = MSG_START;
            // An arg1 of 0 opens the dialog at 0.0%.
            message.arg1 = 0;
            mHandler.sendMessage(message);
        }

        @Override
        public void onStatusChange(int status) {

            Log.e(TAG, "onStatusChange:" + status);
            Message message = new Message();
            message.what = MSG_UPGRADDING;
            // status is passed through unchanged as per-thousand progress, so 537 is shown as
            // 53.7%.
            message.arg1 = status;
            mHandler.sendMessage(message);
        }

        @Override
        public void onUpgradeSuccess() {

            Log.e(TAG, "upgradeSuccess");
            LogUtils.file(TAG, "升级成功");
            CommandPool.setSendSpaceDuraion(100);
            Message message = new Message();
            message.what = MSG_SUCCESS;
            mHandler.sendMessage(message);
            ToastUtils.showShort(R.string.upgrade_success);
        }

        @Override
        public void onUpgradeFailed(int error) {

            LogUtils.file(TAG, "升级失败:" + error);
            CommandPool.setSendSpaceDuraion(100);
            Message message = new Message();
            message.what = MSG_FAILED;
            mHandler.sendMessage(message);
            // Three error codes get their own messages; any other code is formatted into the
            // generic upgrade_failed string.
            if (1006 == error) {
                ToastUtils.showShort(R.string.unconnected);
            } else if (1008 == error) {
                ToastUtils.showShort(R.string.battery_low_not_dial_clock);
            } else if (1009 == error) {
                ToastUtils.showShort(R.string.charge_battery_not_dial_clock);
            } else {
                ToastUtils.showShort(getString(R.string.upgrade_failed, error));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideDialog();
        // Unregisters from the singleton so it stops calling back into this destroyed activity;
        // this pairs with the registration in initListener.
        BleFileSendTools.getInstance().removeStatusChangeListener(mUpdateStatusChangeListener);
    }

    public void startSendFile(View view) {
        // Stops a send from starting before a file has been chosen.
        if (privoViaBin == null) {
            ToastUtils.showShort("请选择文件!");
            return;
        }
        BleFileSendTools.getInstance().startFile(privoViaBin.getAbsolutePath());
    }


    public void onChoiceFile(View view) {
        showFileChooser(WATCH_THEME_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, and a null Intent leaves any earlier selection in place.
        if (requestCode == WATCH_THEME_CODE) {
            if (data != null) {
                Uri uri = data.getData();
                // When uri2File can't resolve the URI to a file it returns null, and sending stays
                // blocked until another pick succeeds.
                privoViaBin = UriUtils.uri2File(uri);
                if (privoViaBin != null) {
                    mEdtFilePath.setText(privoViaBin.getAbsolutePath());
                } else {
                    ToastUtils.showLong("文件不存在");
                }
            }
        }
    }

    private void showFileChooser(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Accepts any MIME type; CATEGORY_OPENABLE limits the results to content that can be
        // opened as a stream.
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, requestCode);
    }


    /**
     * 更新进度
     *
     * @param percent 百分比/1000
     */
    public void showProgressDialog(int percent) {
        // The dialog is built once and kept; since it can't be cancelled, only hideDialog closes
        // it.
        if (mUpgradeDialog == null) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
            builder.setCancelable(false);
            mUpgradeDialog = builder.create();
        }
        if (!mUpgradeDialog.isShowing()) {
            mUpgradeDialog.show();
        }
        // Inflates the progress layout only on the first call; after that the cached views are
        // updated in place.
        if (mDialogProgressbar == null || mTitleTextView == null) {
            View customView = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_progress, null);
            mUpgradeDialog.addContentView(customView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mDialogProgressbar = mUpgradeDialog.findViewById(R.id.progressBar);
            mTitleTextView = mUpgradeDialog.findViewById(R.id.tv_title);
        }
        // percent is in thousandths: 537 becomes 53.7, kept to one decimal and shown as (53.7%),
        // while the raw 537 goes to the progress bar.
        float temp = percent / 10f;
        temp = NumberUtils.keepPrecision(temp, 1);
        mTitleTextView.setText(getString(R.string.upgradding) + "(" + temp + "%)");
        mDialogProgressbar.setProgress(percent);
    }

    private void hideDialog() {
        // Does nothing when no progress dialog has been created yet.
        if (mUpgradeDialog != null) {
            mUpgradeDialog.dismiss();
        }
    }

    /**
     * 初始化View
     */
    @Override
    protected void initViews() {
        super.initViews();
        mEdtFilePath = findViewById(R.id.edt_file_path);

    }

    /**
     * 获取布局文件
     *
     * @return 布局文件
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_file_send_files;
    }


}
