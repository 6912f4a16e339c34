/*
 * Debug screen whose click handlers each open a test screen, show stored data as JSON in a toast,
 * toggle a debug flag, or start a watch firmware upgrade. onCreate sets the global
 * Constant.isDeubg flag before any handler runs. initData reveals three dial-store buttons only
 * when a channel check and a server-region check both pass. Upgrades go through OTAProxyUtils with
 * a chosen file path. onActivityResult takes results from a file pick (request 1010) and from
 * OtaUpgradeActivity (REQUEST_CODE_REATEK), and after a successful upgrade it clears saved values
 * but keeps the Bluetooth address.
 */
package app.debug;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.akexorcist.bluetotohspp.demo.Main;

import addfriend.ui.FriendListActivity;

import app.ble.manager.WatchCommands;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LanguageUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import debugtools.FileSendActivity;

import java.io.File;
import java.util.List;
import java.util.Locale;

import ota.OtaUpgradeActivity;

import app.veltenia.VelteNiaActivity;
import app.privovia.PrivoViaListActivity;

import app.dialog.LogExportDialogFragment;

import xfkj.elvalia.R;
import xfkj.elvalia.base.NewBaseActivity;
import xfkj.elvalia.bluetooth.revData.ReceiveData;
import xfkj.elvalia.databinding.ActivityDebugFunctionBinding;
import xfkj.elvalia.db.DBHelper;
import xfkj.elvalia.model.ProductInfoModel;
import xfkj.elvalia.model.sever.body.ClockDialInfoBody;
import xfkj.elvalia.model.sever.reponse.Weather2Response;
import xfkj.elvalia.utils.ChannelUtils;
import xfkj.elvalia.utils.CommonUtils;
import xfkj.elvalia.utils.Constant;
import xfkj.elvalia.utils.DialogHelper;
import xfkj.elvalia.utils.MySPUtils;
import xfkj.elvalia.utils.NotificationUtil;
import xfkj.elvalia.utils.OTAProxyUtils;
import xfkj.elvalia.utils.PathUtils;
import xfkj.elvalia.utils.SaveKeyValues;
import xfkj.elvalia.utils.SaveLog2LocalUtils;
import xfkj.elvalia.utils.ShareUtils;
import xfkj.elvalia.utils.WeatherProxy;

import privovia.H5Launcher;
import privovia.PrivoViaConfig;

public class DebugFunctionActivity extends NewBaseActivity<ActivityDebugFunctionBinding> {

    NotificationTask task = new NotificationTask();

    @Override
    public void initListener() {

    }

    /**
     * Logs once on the worker thread and once on the main thread, showing doInBackground then
     * onPostExecute; it returns null because no result is passed between them.
     */
    private class NotificationTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            Log.i(TAG, "doInBackground: ");
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            Log.i(TAG, "onPostExecute: ");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set during creation, so the flag is already true when initData and every click handler
        // run.
        Constant.isDeubg = true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        //只有fitpro版本，并且是国外服务器才显示
        if (ChannelUtils.isElvaLia() && CommonUtils.isForeign()) {
            // When either check fails these three rows keep whatever visibility the layout gives
            // them.
            findViewById(R.id.charge_dial_debugging).setVisibility(View.VISIBLE);
            findViewById(R.id.test_dial_h5).setVisibility(View.VISIBLE);
            findViewById(R.id.test_dial_h5_with_params).setVisibility(View.VISIBLE);
        }
    }

    public void onClickVelteNia(View view) {
        ActivityUtils.startActivity(VelteNiaActivity.class);
    }

    public void onClickOTAForLY(View view) {

        // Only the first entry of the OTA directory listing is used, so with several files the one
        // chosen depends on the order listFilesInDir returns them in.
        List<File> fs = FileUtils.listFilesInDir(PathUtils.getOTADir());
        if (!CollectionUtils.isEmpty(fs)) {
            OTAProxyUtils.startOTAPage(DebugFunctionActivity.this, fs.get(0).getAbsolutePath());
        } else {
            ToastUtils.showShort("OTA文件不存在");
        }

    }

    /**
     * HTX OTA升级
     */
    public void onClickDebugHTXOTA(View view) {
        // Same flow as onClickOTAForLY, but any exception from listing or launching becomes a log
        // entry and a toast carrying its message instead of a crash.
        try {
            List<File> fs = FileUtils.listFilesInDir(PathUtils.getOTADir());
            if (!CollectionUtils.isEmpty(fs)) {
                OTAProxyUtils.startOTAPage(this, fs.get(0).getAbsolutePath());
            } else {
                ToastUtils.showShort("OTA文件不存在");
            }

        } catch (Exception e) {
            Log.e(TAG, "启动HTX OTA升级失败", e);
            ToastUtils.showShort("启动HTX OTA升级失败: " + e.getMessage());
        }
    }

    /**
     * 启动HTX OTA Activity
     */
    private void startHTXOTAActivity() {
        try {
            //使用 startActivityForResult 可以接收升级结果
            Intent intent = new Intent(this, OtaUpgradeActivity.class);
            // REQUEST_CODE_REATEK makes onActivityResult send the upgrade outcome to its second
            // branch.
            startActivityForResult(intent, REQUEST_CODE_REATEK);

        } catch (Exception e) {
            Log.e(TAG, "启动HTX OTA页面失败", e);
            ToastUtils.showShort("启动HTX OTA页面失败: " + e.getMessage());
        }
    }


    /**
     * 处理文件选择结果和HTX OTA升级结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1010 expects a picked file URI; when data is null, for example after a cancelled
        // pick, nothing happens.
        if (requestCode == 1010 && data != null) {
            Uri uri = data.getData();
            // A URI that cannot be mapped to a local file gives null, which is reported by toast
            // instead of starting an upgrade.
            File file = UriUtils.uri2File(uri);
            if (file != null) {
                OTAProxyUtils.startOTAPage(this, file.getAbsolutePath());
            } else {
                ToastUtils.showLong("文件不存在");
            }
        } else if (requestCode == REQUEST_CODE_REATEK) {
            //处理HTX OTA升级结果
            Log.e(TAG, "REQUEST_CODE_REATEK");
            // Reset before resultCode is checked, so the OTA state is cleared for success, failure
            // and any other code alike.
            Constant.otaState = 0;
            // Read before the success branch clears the saved key-values and written back
            // afterwards, so the bound address survives a successful upgrade.
            String address = MySPUtils.getBluetoothAddress();
            // Codes other than 17 and 18 get only the otaState reset above.
            if (resultCode == 17) {//升级成功
                Log.e(TAG, "update success");
                MySPUtils.clearSaveKeyValues();
                MySPUtils.setBluetoothAddress(address);
            } else if (resultCode == 18) {//升级失败
                Log.e(TAG, "update fialed");
                ToastUtils.showShort("升级失败");
            }

        }
    }

    private static final int REQUEST_CODE_REATEK = 2001;
    private final String h5Url = "http://watch.dialstore.example";

    /**
     * Shows a system chooser for any openable file; code comes back as requestCode, so passing
     * 1010 sends the picked file into the OTA branch of onActivityResult.
     */
    private void showFileChooser(int code) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");// 所有文件
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(Intent.createChooser(intent, "请选择一个要上传的文件"), code);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(this, "请安装文件管理器", Toast.LENGTH_SHORT).show();
        }
    }

    public void onClickExportCrashLog(View view) {
        LogExportDialogFragment dialog = new LogExportDialogFragment();
        // The no-argument dialog, unlike onClickExportPrivoVia, which passes the directory to
        // export.
        dialog.show(getSupportFragmentManager(), "ddddd");
    }

    public void onClickExportCacheLog(View view) {
        // Every file listed in the log cache directory is handed to a single share call.
        ShareUtils.shareFile(FileUtils.listFilesInDir(SaveLog2LocalUtils.CACHE_PATH));
    }

    public void onClickMoni(View view) {
        // A fixed hex frame is fed to the parser as if it had arrived from the watch, so parsing
        // can be exercised without a connection.
        ReceiveData.getInstance().testParse(ConvertUtils.hexString2Bytes("CD0007240101000240B6"));
    }

    public void onClickSPP(View view) {
        ActivityUtils.startActivity(Main.class);
    }


    public void onClickVoiceChat(View view) {
        ActivityUtils.startActivity(FriendListActivity.class);
    }

    public void startPrivoVia(View view) {
        // Cached dial info opens the list screen directly; without it a query is sent to the watch
        // and a dialog is shown for 4 * 1000 = 4000 ms.
        ClockDialInfoBody info = DBHelper.getClockDialInfo();
        if (info != null) {
            ActivityUtils.startActivity(PrivoViaListActivity.class);
        } else {
            // A false return is reported with the unconnected message.
            if (WatchCommands.getClockDialInfo()) {
                DialogHelper.showDialog(mContext, getString(R.string.query_clock_dial_info), 4 * 1000, false);
            } else {
                ToastUtils.showShort(R.string.unconnected);
            }
        }

    }


    public void watchInfo(View view) {
        ClockDialInfoBody info = DBHelper.getClockDialInfo();
        if (info != null) {
            // Shows the cached record serialised as JSON text.
            ToastUtils.showLong(CommonUtils.convertJson(info));
        } else {
            ToastUtils.showShort("表盘信息不存在");
        }

    }

    public void onClickProductInf(View view) {
        ProductInfoModel info = DBHelper.getProductInfo();
        if (info != null) {
            ToastUtils.showLong(CommonUtils.convertJson(info));
        } else {
            ToastUtils.showShort("产品图信息没发现");
        }
    }


    public void onClickWeather(View view) {
        // The cached weather response is shown as JSON; a null response means nothing has been
        // stored yet.
        Weather2Response response = WeatherProxy.getWeather2Response();
        if (response != null) {
            ToastUtils.showLong(CommonUtils.convertJson(response));
        } else {
            ToastUtils.showShort("天气信息为空");
        }


    }


    public void onClickDebugLog(View view) {
        ActivityUtils.startActivity(DebugLogActivity.class);
    }

    public void onClickDebugApi(View view) {
        ActivityUtils.startActivity(ApiDebugActivity.class);
    }

    public void onClickDebugCommand(View view) {
        ActivityUtils.startActivity(DebugCommandActivity.class);
    }

    public void onImageCrop(View view) {
        ActivityUtils.startActivity(PictureCropTestActivity.class);
    }


    public void onJumpXiaoChengXu(View view) {
        String appId = StringUtils.getString(R.string.wx_appid); // 填应用AppId
        // The API object is built from the app ID in string resources and sends a request for the
        // release build of the mini program.
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
        req.path = "pages/index/index";                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    public void localPrivoVia(View view) {
        ActivityUtils.startActivity(WatchUpgradeActivity.class);
    }

    public void onJumpLocalFunction(View view) {
        ActivityUtils.startActivity(LocalFunctionTestActivity.class);
    }

    /**
     * A new task is built on each click, because an AsyncTask instance can be executed only once.
     */
    public void onAsyncTask(View view) {
        new NotificationTask().execute();

    }


    public void onClickOfSleepBegin(View view) {
        ActivityUtils.startActivity(SleepBeginActivity.class);
    }

    public void onClickPrivoViaDebug(View view) {
        PrivoViaConfig.setPrivoViaDebug(true);
        ToastUtils.showShort("设置成功!");
    }

    public void onClickExportPrivoVia(View view) {
        LogExportDialogFragment dialogFragment = new LogExportDialogFragment(PrivoViaConfig.getDebugWatchOriginalDir());
        dialogFragment.show(getSupportFragmentManager(), "watch theme");
    }

    //扫描额外功能开始

    /**
     * 切换语言
     */
    public void onClickChangeLang(View view) {
        try {
            // The typed text is used as the language code as it stands; Locale accepts any string,
            // and any exception while applying it is swallowed, so a bad entry has no visible
            // effect.
            String lang = binding.edtLang.getText().toString();
            Locale locale = new Locale(lang);
            LanguageUtils.applyLanguage(locale);
        } catch (Exception e) {

        }

    }

    /**
     * 消息通知测试
     */
    public void onClickMessageNotifications(View view) {
        ActivityUtils.startActivity(MessageNotificationTestActivity.class);
    }

    /**
     * 常驻通知
     */
    public void onClickServiceNotification(View view) {
        ActivityUtils.startActivity(ServiceNotificationTestActivity.class);
    }

    /**
     * APP发送普通文件
     */
    public void onClickCommonFile(View view) {
        ActivityUtils.startActivity(FileSendActivity.class);
    }

    public void onClickOpenChargePrivoVia(View view) {
        // Each click flips the flag, and the toast reports the new state.
        PrivoViaConfig.isDebugCharge = !PrivoViaConfig.isDebugCharge;
        if (PrivoViaConfig.isDebugCharge) {
            ToastUtils.showShort("开启收费表盘调试");
        } else {
            ToastUtils.showShort("关闭收费表盘调试");
        }
    }

    public void onClickTestPrivoViaH5(View view) {
        H5Launcher.startH5(mContext, h5Url);
    }

    public void onClickTestPrivoViaH5WithParams(View view) {
        // The pay parameters are appended after the query mark, and the full URL is logged before
        // the page opens.
        String url = "http://watch.dialstore.example/#/pages/login/index?" + PrivoViaConfig.getPayH5Params();
        Log.i(TAG, "onClickTestPrivoViaH5: " + url);

        H5Launcher.startH5(mContext, url);
    }

    public void onClickForceOpenAd(View view) {
        // Stores "0" under show_adv, the value the toast reports as turning adverts on.
        SaveKeyValues.putStringValues("show_adv", "0");
        ToastUtils.showShort("已开启广告");
    }

    public void onGoMessageNotifications(View view) {
        NotificationUtil.openPush(this);

    }

    public void onGetAppPrivateKey(View view) {
        Signature[] signs = AppUtils.getAppSignatures();
        // Each signature is appended with the app name as a prefix to a file named by the current
        // millisecond time, so two signatures read in the same millisecond end up in one file.
        for (Signature sign : signs) {
            String text = sign.toCharsString();
            Log.i(TAG, "=====sign:" + text);
            String fileName = "sign" + com.blankj.utilcode.util.TimeUtils.getNowMills() + ".txt";
            FileIOUtils.writeFileFromString(PathUtils.getOtherDir() + fileName, AppUtils.getAppName() + ":" + text + "\n", true);
        }

    }

    //扫描额外功能结束
}
