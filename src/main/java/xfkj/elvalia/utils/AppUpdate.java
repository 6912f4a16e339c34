/*
 * Asks a remote version endpoint whether a newer APK exists, then offers either to download it
 * through DownloadManager or to install a copy that is already downloaded. CheckUpdate runs only
 * for two package names, outside the googleplay channel and when a check URL is configured. On an
 * update it builds mApkPath from the reported version, requires that path to stay in the app's
 * download folder, and after 5 seconds shows a download or an install dialog. Downloading runs on
 * a new thread; DownloadCompleteReceiver waits for the matching download id, and installApkNew
 * closes the BLE service and starts installing mApkPath. mApkPath, downloadUrl and downloadId are
 * instance state shared by the check, the dialogs and the receiver, so one instance must carry the
 * whole flow.
 */
package xfkj.elvalia.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.app.ActivityCompat;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.StringUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

import xfkj.elvalia.R;

import app.ElvaLiaApplication;

public class AppUpdate {
    /**
     * %1$s takes the version name: "2.1.0" gives <external download dir>/2.1.0.apk.
     */
    String mPathFormatter = com.blankj.utilcode.util.PathUtils.getExternalAppDownloadPath() + File.separator + "%1$s.apk";
    String mApkPath = "";
    private String downloadUrl="";
    /**
     * Local version name, used to delete the APK of the version that is already installed.
     */
    String version = Constant.getLocalVersionName(ElvaLiaApplication.getContext());

    /**
     * Inserted into Constant.check_version_url by String.format to build the request URL.
     */
    private int versionCode=AppUtils.getAppVersionCode();
    DownloadManager manager;
    DownloadCompleteReceiver receiver;
    /**
     * Id returned by enqueue; the completion receiver compares it to ignore other apps' downloads.
     */
    long downloadId;


    public void CheckUpdate() {
        // Any failed precondition ends the check silently, with no request made.
        if(!(AppUtils.getAppPackageName().equals("xfkj.elvalia")||AppUtils.getAppPackageName().equals("com.legend.superband.watch"))) return;
        if(ChannelUtils.getChannelName().equals("googleplay")) return;
        if(StringUtils.isTrimEmpty(Constant.check_version_url)) return;
        String url= String.format(Constant.check_version_url,versionCode);
        // The response text comes back as getRequset's return value and is logged before parsing.
        String result=ElvaLiaApplication.getRequset(url);
        ElvaLiaApplication.Logdebug("UpdateService", result);
        try {
            // A malformed response or a missing key throws, and the catch at the end turns it into
            // a stack trace only.
            JSONObject json = new JSONObject(result);
            int code = json.getInt("errCode");
            if (code == 0) {//成功
                boolean ischangeversion = json.getBoolean("update");
                if (ischangeversion) {
                    JSONObject data = json.getJSONObject("data");
                    downloadUrl = data.getString("downloadUrl");
                    String msg = data.getString("versionDesc");
                    String sversion = data.getString("version");
                    // An empty version name falls back to the file name "firpro.apk".
                    mApkPath = String.format(mPathFormatter, StringUtils.isEmpty(sversion)?"firpro":sversion);
                    // A version that leaves the folder, such as "../x", resolves to another parent
                    // directory and stops the check.
                    if (!isInDownloadFolder(mApkPath)) return;
                    // The file check and the dialog both run 5000 ms later through
                    // Constant.mHandler, not at parse time.
                    Constant.mHandler.postDelayed(()->{
                        // If the APK for this version is already on disk, installing is offered
                        // instead of a second download.
                        if (!new File(mApkPath).exists()) {                      //文件不存在
                            showDownloadDialog(msg);
                        } else {
                            showInstallDialog();
                        }
                    },5000);

                }else
                {
                    //版本升级完成后删除本地安装包
                    DeleteFileUtil.deleteFile(String.format(mPathFormatter, version));
                }


            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The dialog cannot be dismissed with Back; only "update" (download on a new thread) or
     * "cancel" (clears Constant.isUpdateTips) closes it.
     */
    private void showDownloadDialog(String msg) {
        // 构造软件下载对话框
        Activity activity = getCurActiveActivity();
        if(activity == null || activity.isDestroyed()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.app_update);
        builder.setCancelable(false); // 设置该属性，不能取消，按返回键时

        builder.setMessage(msg);
        // 更新
        builder.setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 开始下载
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        initDownManager(downloadUrl);
                    }
                }).start();
            }
        });

        //取消
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Constant.isUpdateTips=false;
                dialog.dismiss();
            }
        });
        builder.show();
    }


    /**
     * Queues the APK download to mApkPath over mobile or Wi-Fi with a visible notification, then
     * listens for completion.
     */
    private void initDownManager(String url) {
        //获取下载管理器
        manager = (DownloadManager) ElvaLiaApplication.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        //创建下载任务
        receiver=new DownloadCompleteReceiver();
        //url为下载地址
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        //移动网络和wifi下均可下载
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE| DownloadManager.Request.NETWORK_WIFI);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE );
        request.setDestinationUri(Uri.fromFile(new File(mApkPath)));
        request.setVisibleInDownloadsUi(true);
        //下载
        downloadId = manager.enqueue(request);
        //注册广播接收者，监听下载完成
        ElvaLiaApplication.getContext().registerReceiver(receiver,new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }


    /**
     * Inner, non-static class, so it reads the outer instance's downloadId and calls its
     * installApkNew.
     */
    public class DownloadCompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The -1 default keeps completion broadcasts without an id from matching an enqueued
            // id.
            if(intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    && intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == downloadId){
                // Unregistering first makes the receiver one-shot: later completion broadcasts are
                // not handled.
                ElvaLiaApplication.getContext().unregisterReceiver(this);
                installApkNew();
            }
        }
    }



    /**
     * Shown when the APK already exists; "install" goes straight to installApkNew, with no
     * install-permission check.
     */
    private void showInstallDialog(){
        // 构造安装对话框
        Activity activity = getCurActiveActivity();
       if(activity == null) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.app_already_finish);
        builder.setCancelable(false); // 设置该属性，不能取消，点击返回键时

        builder.setMessage(R.string.install_once);
        // 安装
        builder.setPositiveButton(R.string.install_update, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                installApkNew();
            }
        });

        //取消
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Constant.isUpdateTips=false;
                dialog.dismiss();
            }
        });
        builder.show();
    }


    /**
     * When unknown-source installs are not allowed yet, a dialog lets the user request
     * REQUEST_INSTALL_PACKAGES with request code 10101, whose result goes to the top activity;
     * otherwise it installs at once.
     */
    public void checkIsAndroidO() {
        PackageManager pm = ElvaLiaApplication.getContext().getPackageManager();
        boolean isReq = !pm.canRequestPackageInstalls();
        if (isReq) {
            Activity topActivity = getCurActiveActivity();
            if(topActivity == null) return;
            //没有安装权限的话，就提示用户去打开设置页面
            AlertDialog.Builder builder = new AlertDialog.Builder(topActivity);
            builder.setTitle(R.string.unkown_source);
            builder.setCancelable(false); // 设置该属性，不能取消，点击返回键时

            builder.setMessage(R.string.allow_install);
            // 设置
            builder.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 申请安装权限
                    ActivityCompat.requestPermissions(topActivity, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, 10101);
                }
            });


            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        } else {
            installApkNew();
        }
    }


    public void installApkNew() {
        // 断开ble连接
        if(Constant.mService!=null){
            Constant.mService.close();
        }
        // Hands mApkPath to the system installer; mApkPath must already be set by CheckUpdate.
        AppUtils.installApp(new File(mApkPath));
    }


    /**
     * Formatting with an empty version gives "<dir>/.apk", whose parent is the download folder.
     * Canonical forms resolve ".." and symbolic links before comparing parents, and an IOException
     * counts as outside.
     */
    private boolean isInDownloadFolder(String path) {
        try {
            File expected = new File(String.format(mPathFormatter, "")).getCanonicalFile().getParentFile();
            File actual = new File(path).getCanonicalFile().getParentFile();
            return expected != null && expected.equals(actual);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns null when there is no top activity or it is destroyed, so callers skip their
     * dialogs.
     */
    private Activity getCurActiveActivity(){
        Activity activity = ActivityUtils.getTopActivity();
        return (activity != null && !activity.isDestroyed()) ? activity: null;
    }

}
