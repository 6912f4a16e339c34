/*
 * Drives a splash screen that subclasses finish by supplying showSplashAdv. startFunction starts
 * the notify service on a background thread, initialises the project and database, and then queues
 * message 1 to fire after two seconds. On message 1 the handler sends the startup server requests,
 * then either shows the subclass's ad or opens the home page.
 */
package app.bluetooth;

import android.os.Handler;
import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;

import app.navigation.BaseActivity2;

import xfkj.elvalia.R;

import xfkj.elvalia.api.HttpHelper;
import xfkj.elvalia.base.BaseActivity;
import xfkj.elvalia.db.DBHelper;
import xfkj.elvalia.db.DBModule;
import xfkj.elvalia.utils.CommonUtils;
import xfkj.elvalia.utils.Constant;
import xfkj.elvalia.utils.MySPUtils;
import xfkj.elvalia.utils.ProjectUtils;

import app.ElvaLiaApplication;

public abstract class SplashActivity2 extends BaseActivity {
    protected final String TAG = "EO";
    /**
     * Message 1 is the normal path after the two-second delay; message 110 jumps straight to the
     * next page without server calls or the ad check.
     */
    protected Handler mHandler = new Handler(msg -> {
        if (msg.what == 1) {
            httpDataFromServer();
            if (CommonUtils.isShowAdv()){
                Log.i(TAG,"show adv");
                showSplashAdv();
            } else {
                Log.i(TAG,"direct home page");
                setNextActivity();
            }
        } else if (msg.what == 110) {
            Log.i(TAG,"超时强制跳转");
            setNextActivity();
        }
        return false;
    });

    @Override
    protected void getLayoutToView() {
        ElvaLiaApplication.setWindowStatusBarColor(this, getResources().getColor(R.color.white));
        setContentView(xfkj.elvalia.R.layout.activity_welcome);
    }
    protected abstract void showSplashAdv();
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping pending messages stops a delayed 1 or 110 from opening the home page after this
        // activity is gone.
        mHandler.removeMessages(1);
        mHandler.removeMessages(110);
    }

    protected void startNextPage() {
        // Calling finish after starting home takes the splash screen off the back stack.
        BaseActivity2.startHomeActivity();
        finish();
    }
    protected void setNextActivity() {
        startNextPage();
    }
    protected boolean isShowUserPrivateProtocol() {
        return true;
    }
    protected void httpDataFromServer() {
        // Phone data, steps and the Bluetooth device address are only sent for a logged-in user;
        // launchApp is sent either way.
        if (DBHelper.isLogin()) {
            CommonUtils.uploadData();//上传手机数据
            HttpHelper.getInstance().getRealSteps();
            HttpHelper.getInstance().updateDevid(MySPUtils.getBluetoothAddress());
        }
        HttpHelper.getInstance().launchApp();//启动app
    }

    protected void startFunction() {
        new Thread(() -> ElvaLiaApplication.startNotifyService(SplashActivity2.this)).start();

        if (ProjectUtils.init("elvaLia")) {
            DBModule.getInstance().init(getApplication());
            // With no DAO session it returns before queuing message 1, so the splash screen does
            // not move on from this path.
            if (DBModule.getInstance().getDaoSession() == null) {
                ToastUtils.showShort(xfkj.elvalia.R.string.init_db_failed);
                return;
            }
            if (Constant.mService != null) Constant.mService.startSmsService();
            //第一次进入程序 尚未设置区域
            if (MySPUtils.getArea() == -1) {
                MySPUtils.saveArea(1);//先设置默认区域

                mHandler.sendEmptyMessageDelayed(1, 2000);
                Log.i(TAG,"启动页定位回调");
            } else {
                mHandler.sendEmptyMessageDelayed(1, 2000);
            }
        } else {
            ToastUtils.showShort(xfkj.elvalia.R.string.init_db_failed);
        }
    }
}
