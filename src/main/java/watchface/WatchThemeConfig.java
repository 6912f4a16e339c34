package watchface;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ble.manager.CommandPool;
import app.ble.manager.ProtocolPacker;
import app.ble.manager.WatchCommands;

import com.blankj.utilcode.util.ToastUtils;

import xfkj.elvalia.R;
import xfkj.elvalia.db.DBHelper;
import xfkj.elvalia.model.sever.body.ClockDialInfoBody;
import xfkj.elvalia.model.sever.reponse.PrivoViaDetailsResponse;
import xfkj.elvalia.utils.Constant;
import xfkj.elvalia.utils.DialogHelper;
import xfkj.elvalia.utils.DownloadMannager;
import xfkj.elvalia.utils.NumberUtils;
import xfkj.elvalia.utils.PrivoViaTools;
import xfkj.elvalia.utils.WatchFileTransfer;

/**
 * The install flow of a watch theme: download its .bin, then send it with {@link PrivoViaTools},
 * telling the user how it goes.
 */
public class WatchThemeConfig {
    /** Theme type of a custom theme, whose background the user picks. */
    public static final int TYPE_CUSTOM = 1;

    private static AlertDialog sProgressDialog;
    private static ProgressBar sProgressBar;
    private static TextView sProgressTitle;

    /**
     * Height of a preview of this width with the proportions of the watch's screen; as high as
     * wide while the screen is not known.
     */
    public static float getConvertHeight(int width) {
        ClockDialInfoBody info = DBHelper.getClockDialInfo();
        if (info == null || info.getWidth() <= 0 || info.getHeight() <= 0) {
            return width;
        }
        return width * (float) info.getHeight() / info.getWidth();
    }

    public static boolean isCustomPrivoVia(PrivoViaDetailsResponse details) {
        return details != null && details.getType() == TYPE_CUSTOM;
    }

    /**
     * Installs the theme (its picBinpath set) from a screen that has no download manager of its
     * own: one is made for this install, then the flow goes as from the store.
     */
    public static void installPrivoVia(AppCompatActivity activity, PrivoViaDetailsResponse details, boolean showDialog) {
        DownloadMannager downloadMannager = new DownloadMannager();
        downloadMannager.setDownLoadListener(new DownloadMannager.DownLoadListener() {
            @Override
            public void onStartDownload(String url) {
                DialogHelper.showDialog(activity, activity.getString(R.string.loadding_data));
            }

            @Override
            public void onSuccess(String url, String path) {
                DialogHelper.hideDialog();
                handleDownloadWatchThmeFile(activity, details, downloadMannager, url, path, showDialog);
            }

            @Override
            public void onFailed(String url, String path) {
                DialogHelper.hideDialog();
                ToastUtils.showShort(activity.getString(R.string.loading_failed) + ":" + url);
            }
        });
        handleClickInstallPrivoVia(activity, details, downloadMannager, DBHelper.getClockDialInfo(), showDialog);
    }

    /**
     * Install tapped: without the watch's dial info it is asked for first (the user taps again
     * once it is known: with showDialog in a dialog, else a toast); otherwise the theme's .bin is
     * downloaded to its picBinpath, and the download manager's listener goes on with
     * {@link #handleDownloadWatchThmeFile}.
     */
    public static void handleClickInstallPrivoVia(AppCompatActivity activity, PrivoViaDetailsResponse details,
                                                  DownloadMannager downloadMannager, ClockDialInfoBody info,
                                                  boolean showDialog) {
        if (PrivoViaTools.getInstance().isUpgrade()) {
            ToastUtils.showShort(R.string.upgradding);
        } else if (info == null) {
            if (!WatchCommands.getClockDialInfo()) {
                ToastUtils.showShort(R.string.unconnected);
            } else if (showDialog) {
                DialogHelper.showDialog(activity, activity.getString(R.string.query_clock_dial_info), 4000, false);
            } else {
                ToastUtils.showShort(R.string.query_clock_dial_info);
            }
        } else {
            downloadMannager.download(details.getBinUrl(), details.getPicBinpath());
        }
    }

    /**
     * The .bin is downloaded to path: sends it to the watch, with a progress dialog over the
     * activity when showDialog; the outcome is told in a toast.
     */
    public static void handleDownloadWatchThmeFile(AppCompatActivity activity, PrivoViaDetailsResponse details,
                                                   DownloadMannager downloadMannager, String url, String path,
                                                   boolean showDialog) {
        PrivoViaTools tools = PrivoViaTools.getInstance();
        if (tools.isUpgrade()) {
            ToastUtils.showShort(R.string.upgradding);
            return;
        }
        details.setPicBinpath(path);
        tools.addStatusChangeListener(new WatchFileTransfer.UpdateStatusChangeListener() {
            @Override
            public void onStartUpgrade() {
                CommandPool.setSendSpaceDuraion(10);
                if (showDialog && activity != null && !activity.isFinishing()) {
                    View view = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_progress, null);
                    sProgressBar = view.findViewById(R.id.progressBar);
                    sProgressTitle = view.findViewById(R.id.tv_title);
                    sProgressDialog = new AlertDialog.Builder(activity).setView(view).setCancelable(false).show();
                    onStatusChange(0);
                }
            }

            @Override
            public void onStatusChange(int progress) {
                if (sProgressDialog != null) {
                    sProgressBar.setProgress(progress);
                    sProgressTitle.setText(activity.getString(R.string.upgradding) + "("
                            + NumberUtils.keepPrecision(progress / 10f, 1) + "%)");
                }
            }

            @Override
            public void onUpgradeSuccess() {
                end(this);
                ToastUtils.showShort(R.string.upgrade_success);
                // The watch asked for a picture to be chosen: tell it one is installed.
                if (Constant.isDeviceChoicePic) {
                    Constant.isDeviceChoicePic = false;
                    Constant.mService.commandPoolWrite(ProtocolPacker.getDialDeviceContrlReponse((byte) 1), "表盘已选择");
                }
            }

            @Override
            public void onUpgradeFailed(int code) {
                end(this);
                if (code == WatchFileTransfer.ERR_UNCONNECTED) {
                    ToastUtils.showShort(R.string.unconnected);
                } else if (code == 1008) {
                    ToastUtils.showShort(R.string.battery_low_not_dial_clock);
                } else if (code == 1009) {
                    ToastUtils.showShort(R.string.charge_battery_not_dial_clock);
                } else if (code == 1010) {
                    ToastUtils.showShort(R.string.error_out_of_memory);
                } else {
                    ToastUtils.showShort(activity.getString(R.string.upgrade_failed, code));
                }
            }
        });
        tools.startFile(details);
    }

    private static void end(WatchFileTransfer.UpdateStatusChangeListener listener) {
        PrivoViaTools.getInstance().removeStatusChangeListener(listener);
        CommandPool.setSendSpaceDuraion(100);
        if (sProgressDialog != null) {
            sProgressDialog.dismiss();
            sProgressDialog = null;
        }
    }
}
