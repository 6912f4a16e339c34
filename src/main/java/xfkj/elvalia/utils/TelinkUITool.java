/*
 * Sends a UI image file from the OTA folder to the connected device through the shared
 * BleFileSendTools sender and shows its progress in a modal dialog. start() sends UI.bin and keeps
 * a copy beside it, and checkAndStart() resends that copy when the stored platform type is 1 and
 * the copy exists. Sender callbacks in the inner listener post messages to a main-looper Handler,
 * which updates the dialog and deletes files. Success removes both files; failure removes only
 * UI.bin, so the copy is left for a later checkAndStart().
 */
package xfkj.elvalia.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ble.manager.CommandPool;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.io.File;

import xfkj.elvalia.R;

public class TelinkUITool {
    private static TelinkUITool tool;
    public static final String UI_PATH = PathUtils.getOTADir()+ File.separator + "UI.bin";
    public static final String FILE_NAME_FAILED = "TelinkFailedName";
    /**
     * The copy lives in the same folder as UI.bin, under the file name FILE_NAME_FAILED.
     */
    public static final String UI_COPY_PATH = FileUtils.getFileByPath(UI_PATH).getParent()+ File.separator + FILE_NAME_FAILED;

    private final String TAG =    TelinkUITool.class.getSimpleName();

    private Context mContext;
    private AlertDialog mUpgradeDialog;
    ProgressBar mDialogProgressbar;
    /**
     * Bound to the main looper, so dialog and file work always run on the UI thread, whatever
     * thread the sender calls back on.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Start and progress share one case; the start message carries arg1 0, so the
                // dialog opens at 0%.
                case MSG_START://开始
                case MSG_UPGRADDING://升级中……
                    showProgressDialog(msg.arg1);
                    break;
                case MSG_SUCCESS://成功
                    hideDialog();
                    FileUtils.delete(UI_PATH);
                    FileUtils.delete(UI_COPY_PATH);
                    break;
                // Unlike success, the copy at UI_COPY_PATH is kept here, so isNeedUpdateUI() stays
                // true for a retry.
                case MSG_FAILED://失败
                    FileUtils.delete(UI_PATH);
                    hideDialog();
                    break;
            }
        }
    };
    final int MSG_START=0x10;
    final int MSG_SUCCESS=0x11;
    final int MSG_FAILED=0x12;
    final int MSG_UPGRADDING = 0x13;
    private TextView mTitleTextView;

    /**
     * Field initializers, including mUpdateStatusChangeListener, run before this body, so the
     * listener being registered is already non-null.
     */
    public TelinkUITool() {
        mFileSender = BleFileSendTools.getInstance();
        mFileSender.addStatusChangeListener(mUpdateStatusChangeListener);
    }
    /**
     * Lazily creates the shared instance; synchronized so that concurrent first calls create only
     * one.
     */
    public static synchronized TelinkUITool getTool() {
        if (tool == null) {
            tool = new TelinkUITool();
        }
        return tool;
    }

    /**
     * mContext is replaced only when a resend actually starts, and it is the context the progress
     * dialog is built with.
     */
    public void checkAndStart(Context context) {
        if(isNeedUpdateUI()){
            mContext=context;
            mFileSender.startFile(UI_COPY_PATH);
        }
    }

    /**
     * Does nothing if UI.bin is missing; otherwise it drops any old copy, starts sending UI.bin,
     * then copies UI.bin to the copy path.
     */
    public void start(Context context) {
        if(FileUtils.isFileExists(UI_PATH)) {
            mContext = context;
            FileUtils.delete(UI_COPY_PATH);
            mFileSender.startFile(UI_PATH);
            FileUtils.copy(UI_PATH, UI_COPY_PATH);
        }

    }

    /**
     * progress is in tenths of a percent. For example, 537 shows "(53.7%)", and the bar gets the
     * raw 537. The dialog and its views are built on the first call and reused afterwards, until a
     * send is started from another screen.
     */
    public void showProgressDialog(int progress) {
        // A new dialog is built when none exists or when the current title view belongs to a
        // context other than mContext, which happens after start or checkAndStart is called from
        // another screen.
        if (mUpgradeDialog == null || mTitleTextView.getContext() != mContext) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setCancelable(false);
            mUpgradeDialog = builder.create();
            // Clearing the title view forces the block below to inflate the progress layout into
            // the new dialog.
            mTitleTextView = null;
        }
        if(!mUpgradeDialog.isShowing()){
            mUpgradeDialog.show();
        }

        // Inflates the layout only once per dialog; later calls just update the existing bar and
        // title.
        if(mDialogProgressbar==null||mTitleTextView==null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_progress, null);
            mUpgradeDialog.addContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            mDialogProgressbar =mUpgradeDialog.findViewById(R.id.progressBar);
            mTitleTextView = mUpgradeDialog.findViewById(R.id.tv_title);
        }
        float percent = NumberUtils.keepPrecision(progress / 10f,1);
        mTitleTextView.setText(UIHelper.getString(R.string.upgradding)+"("+percent+"%)");
        mDialogProgressbar.setProgress(progress);
    }

    /**
     * The dialog object is kept after dismiss, so the next showProgressDialog reuses it if
     * mContext has not changed.
     */
    private void hideDialog() {
        if (mUpgradeDialog != null) {
            mUpgradeDialog.dismiss();
        }
    }
    private final BleFileSendTools mFileSender;
    UpdateStatusChangeListener mUpdateStatusChangeListener = new UpdateStatusChangeListener();
    /**
     * True only when the stored platform type equals 1 and a copy left by an earlier start() still
     * exists.
     */
    public boolean isNeedUpdateUI() {
        boolean isTelink = MySPUtils.getPlarmType()==1;
        boolean fileExists = FileUtils.isFileExists(UI_COPY_PATH);
        return isTelink&&fileExists;
    }
    class UpdateStatusChangeListener implements BleFileSendTools.UpdateStatusChangeListener {

        @Override
        public void onStartUpgrade() {
            // For the transfer, the command send interval is set to 10 and the write type to 1;
            // both the success and failure callbacks set the interval back to 100.
            CommandPool.setSendSpaceDuraion(10);
            Constant.mService.getWriteChar().setWriteType(1);
            Message message = new Message();
            message.what=MSG_START;
            message.arg1=0;
            mHandler.sendMessage(message);
        }
        @Override
        public void onStatusChange(int progress) {
            Message message = new Message();
            message.what=MSG_UPGRADDING;
            message.arg1=progress;
            mHandler.sendMessage(message);

        }

        @Override
        public void onUpgradeSuccess() {
            CommandPool.setSendSpaceDuraion(100);
            Message message = new Message();
            message.what=MSG_SUCCESS;
            mHandler.sendMessage(message);
            ToastUtils.showShort(R.string.upgrade_success);
        }

        @Override
        public void onUpgradeFailed(int errCode) {
            CommandPool.setSendSpaceDuraion(100);
            Message message = new Message();
            message.what=MSG_FAILED;
            mHandler.sendMessage(message);
            if (BleFileSendTools.ERR_UNCONNECTED == errCode) {//设备没了或未连接，则升级失败
                ToastUtils.showShort(R.string.unconnected);
            } else if (1008 == errCode) {//错误码：1008，低电量不给升级
                ToastUtils.showShort(R.string.battery_low_not_dial_clock);
            } else if (1009 == errCode) {//错误码：1009，充电中……不给升级
                ToastUtils.showShort(R.string.charge_battery_not_dial_clock);
            } else if (1010 == errCode) {//错误码：1010,设备存储空间不足
                ToastUtils.showShort(R.string.error_out_of_memory);
            }else {
                // Any other code is shown through the upgrade_failed string formatted with
                // errCode.
                ToastUtils.showShort(UIHelper.getString(R.string.upgrade_failed,errCode));
            }

        }
    }
}
