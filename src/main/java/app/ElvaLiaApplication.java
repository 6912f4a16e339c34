/*
 * Sets up the app process and offers app-wide helpers. onCreate registers the skin engine and an
 * activity lifecycle hook at once, then posts the heavier init one second later on a main-thread
 * Handler kept in Constant.mHandler. That init fills Constant.RootPath, preferences, the BLE
 * manager, notification channels and the OTA and picture libraries. A foreground/background
 * listener switches real-time step reporting through Constant.mService, restarts the notification
 * service, and sets or cancels a repeating alarm; the has_wirte_log preference links the two
 * paths. Static helpers give the application context, broadcasts, notifications, a blocking HTTP
 * GET and status-bar styling.
 */
package app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.camera.camera2.Camera2Config;
import androidx.camera.core.CameraXConfig;
import androidx.core.view.ViewCompat;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import app.ble.NotificationPusher;
import app.ble.NotificationHelper;

import app.ble.manager.BleConnectManager;
import app.ble.manager.ProtocolPacker;

import com.beken.beken_ota.BKCore;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.CrashUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.blankj.utilcode.util.Utils;
import com.google.android.gms.security.ProviderInstaller;
import com.jieli.JliCore;
import com.luck.picture.lib.app.IApp;
import com.luck.picture.lib.app.PictureAppMaster;
import com.luck.picture.lib.engine.PictureSelectorEngine;
import com.phy.ota_demo.PhyOTA;

import app.ui.grade.PictureEngine;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;

import skin.support.SkinCompatManager;
import skin.support.app.SkinAppCompatViewInflater;
import skin.support.app.SkinCardViewInflater;
import skin.support.circleimageview.app.SkinCircleImageViewInflater;
import skin.support.constraint.app.SkinConstraintViewInflater;
import skin.support.design.app.SkinMaterialViewInflater;

import xfkj.elvalia.R;
import xfkj.elvalia.manager.ProductInfoManager;
import xfkj.elvalia.utils.AlarmManagers;
import xfkj.elvalia.utils.BleUtils;
import xfkj.elvalia.utils.Constant;
import xfkj.elvalia.utils.MapUtils;
import xfkj.elvalia.utils.MySPUtils;
import xfkj.elvalia.utils.PathUtils;
import xfkj.elvalia.utils.SaveKeyValues;
import xfkj.elvalia.utils.WeatherProxy;
import xfkj.elvalia.utils.skin.CustomSDCardLoader;
import xfkj.elvalia.utils.skin.ZipSDCardLoader;

import yqy.yichip.ota3genbandupgrade._3GenBandOtaApplication;

/**
 * Implements IApp so the picture library can call getAppContext and getPictureSelectorEngine once
 * init has passed this to PictureAppMaster, and CameraXConfig.Provider so CameraX takes its
 * configuration from getCameraXConfig.
 */
public class ElvaLiaApplication extends MultiDexApplication implements IApp, CameraXConfig.Provider {
    /**
     * Synchronized so activities can be added and removed from any thread; addActivity_ keeps each
     * activity in it at most once.
     */
    private static List<Activity> mActivitys = Collections.synchronizedList(new LinkedList<Activity>());
    /**
     * Set as the first step of onCreate; the static helpers below read it and would get null if
     * called before that.
     */
    private static Context context;
    private String TAG = ElvaLiaApplication.class.getSimpleName();
    /**
     * Stays null until the delayed init runs, which is why onActivityResumed checks it before use.
     */
    private BleConnectManager mBle;
    public static int flag = -1;
    protected static String appName;
    /**
     * Created lazily by getHandler and bound to the main looper, so posted work runs on the UI
     * thread.
     */
    private static Handler handler;

    public boolean isRun = false;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        MultiDex.install(this);
        // Runs before any activity inflates views, so the skin inflaters registered here apply to
        // every screen.
        initSkinModule();
        // Registered at once, so a screen started before the delayed init still gets its toolbar.
        initActivityLifeCallback();
        // Created inside onCreate on the main thread, so this Handler uses the main looper and
        // init later runs on the UI thread.
        Constant.mHandler = new Handler();
        // Anything that needs Utils, Constant.RootPath, appName or mBle during the first second
        // after launch sees them uninitialised.
        Constant.mHandler.postDelayed(this::init, 1000);
    }

    private void init() {
        // Must come before CrashUtils, AppUtils, SPUtils and the other utility calls below, which
        // depend on this initialisation.
        Utils.init(this);
        CrashUtils.init(PathUtils.getCrashDir());
        // Uses external storage when it is mounted, giving "<external root>/elvalia"; otherwise
        // falls back to "<internal files dir>/elvalia".
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Constant.RootPath = Environment.getExternalStorageDirectory() + "/elvalia";
        } else {
            Constant.RootPath = getFilesDir().getAbsolutePath() + File.separator + "elvalia";
        }
        appName = getAppNameFromSub();
        SaveKeyValues.createSharePreferences(this);
        if (SaveKeyValues.isUnCreate()) {
            Logdebug("提醒", "sharedPreferences未被创建！");
        }
        // Writes 0 on every launch, replacing whatever language value was stored before.
        SaveKeyValues.putIntValues("language", 0);
        mBle = BleConnectManager.getInstance();
        // From here on mBle is non-null, so each activity resume queries the BLE connection state.
        mBle.registerBleStateReceiver(true);
        initBackgroundCallBack();
        createNotificationChannel();
        // Marks data loading as active for the session; leaveApp clears it when the app goes to
        // the background.
        Constant.isGetDataLoading = true;
        //禁用反射弹框
        closeAndroidPDialog();
        initMapType();
        // Updates the security provider through Google Play services; failures such as missing
        // Play services are caught so the rest of init still runs.
        try {
            ProviderInstaller.installIfNeeded(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 手机国家区号处理
        int area = MySPUtils.getArea();
        // Copies the saved area into "phoneArea" only when that key is still unset (-1) and an
        // area is known. For example, area 86 with no phoneArea stores 86, while an existing
        // phoneArea is never overwritten.
        if (SPUtils.getInstance().getInt("phoneArea", -1) == -1 && area != -1) {
            SPUtils.getInstance().put("phoneArea", area);
        }

        // 初始化ota
        _3GenBandOtaApplication.getApp().init(this);

        // BK ota初始化
        BKCore.getInstance().init(this);

        PhyOTA.init(this);
        // Registers this class as the IApp the picture library uses to obtain the context and
        // selector engine.
        PictureAppMaster.getInstance().setApp(this);
        JliCore.getInstance().init(this);
        
        // 初始化产品图信息
        initProductInfo();
    }
    
    private void initProductInfo() {
        try {
            // Calling getInstance is what starts the product info setup; any exception is logged
            // and not rethrown, so startup continues.
            ProductInfoManager.getInstance();
            Logdebug(TAG, "初始化产品图信息");
        } catch (Exception e) {
            Logdebug(TAG, "产品信息请求启动失败: " + e.getMessage());
        }
    }

    private void initSkinModule() {
        try {
            SkinCompatManager.withoutActivity(this)
                    .addStrategy(new CustomSDCardLoader())
                    .addStrategy(new ZipSDCardLoader())
                    .addInflater(new SkinAppCompatViewInflater())
                    .addInflater(new SkinMaterialViewInflater())
                    .addInflater(new SkinConstraintViewInflater())
                    .addInflater(new SkinCardViewInflater())
                    .addInflater(new SkinCircleImageViewInflater())
                    .setSkinStatusBarColorEnable(true)
                    .setSkinWindowBackgroundEnable(true)
                    .setSkinAllActivityEnable(true)
                    .loadSkin();
            // Lets AppCompat load vector drawables from resources on all supported API levels.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initMapType() {
        // When Google services are unavailable, the map preference is forced to false; otherwise
        // the stored choice is kept.
        if (!MapUtils.isSurpportGoogleService()) {
            MySPUtils.setGoogleMap(false);
        }
    }

    /**
     * The two try blocks are independent, so a failure in the first does not skip the second. The
     * second sets ActivityThread.mHiddenApiWarningShown to true so the system treats its
     * hidden-API warning dialog as already shown; where the class or field is absent, the
     * exception is only printed.
     */
    private void closeAndroidPDialog() {
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Read once during init and cached in appName, so getAppName returns null until the delayed
     * init has run.
     */
    public String getAppNameFromSub() {
        return getString(R.string.app_name);
    }


    public void addActivity_(Activity activity) {
        if (!mActivitys.contains(activity)) {
            mActivitys.add(activity);
        }
    }

    /**
     * Finishes the activity only if it is neither finishing nor destroyed, so calling this from an
     * activity's own teardown does not finish it twice.
     */
    public static void removeActivity_(Activity activity) {
        if (mActivitys.contains(activity)) {
            mActivitys.remove(activity);
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                activity.finish();
            }
        }
    }

    /**
     * Logs every message at error level, whatever its importance.
     */
    public static void Logdebug(String TAG, String text) {
       Log.e(TAG, text);
    }

    private void initBackgroundCallBack() {
        // The listener fires on transitions of the whole app between foreground and background,
        // not on each activity switch.
        AppUtils.registerAppStatusChangedListener(new Utils.OnAppStatusChangedListener() {
            @Override
            public void onForeground(Activity activity) {
                Log.i(TAG, "initBackgroundCallBack onForeground");
                back2App();
                // Refreshes the weather only when MySPUtils.isAllowGetWeatherByDistMins permits
                // it, rather than on every return to the foreground.
                if (MySPUtils.isAllowGetWeatherByDistMins()) {
                    //请求一次天气
                    WeatherProxy.getWeatherFromNetwork(false);
                }
                //尝试绑定经典蓝牙
                BleUtils.checkAndBondDevice(MySPUtils.getClassicMac());
            }

            @Override
            public void onBackground(Activity activity) {
                Log.i(TAG, "initBackgroundCallBack onBackground");
                leaveApp();
            }
        });
    }


    private void initActivityLifeCallback() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            // The "isInitToolbar" extra on the activity's intent marks the toolbar as set up, so
            // later starts of the same activity skip this block; onActivityDestroyed removes the
            // mark so a recreated instance sets up its toolbar again.
            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                //初始化Toolbar
                if (!activity.getIntent().getBooleanExtra("isInitToolbar", false)) {
                    activity.getIntent().putExtra("isInitToolbar", true);
                    if (activity.findViewById(R.id.toolbar) != null) {
                        if (activity instanceof AppCompatActivity) {
                            AppCompatActivity compatActivity = (AppCompatActivity) activity;
                            //使用 AppCompatActivity 的方式初始化Toolbar
                            compatActivity.setSupportActionBar(activity.findViewById(R.id.toolbar));
                            //去掉默认标题
                            compatActivity.getSupportActionBar().setDisplayShowTitleEnabled(false);
                        } else {
                            //使用 普通的 activity的方式初始化Toolbar
                            activity.setActionBar(activity.findViewById(R.id.toolbar));
                            //去掉默认标题
                            activity.getActionBar().setDisplayShowTitleEnabled(false);
                        }
                    }
                    //统一设置标题
                    if (activity.findViewById(R.id.toolbar_title) != null) {
                        ((TextView) activity.findViewById(R.id.toolbar_title)).setText(activity.getTitle());
                    }
                    //统一返回事件监听
                    if (activity.findViewById(R.id.toolbar_back) != null) {
                        // The shared back button delegates to onBackPressed, so any back handling
                        // an activity overrides also applies to the toolbar.
                        activity.findViewById(R.id.toolbar_back).setOnClickListener(v -> activity.onBackPressed());
                    }
                }
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // Queries the BLE connection state on every resume of any activity once init has
                // set mBle.
                if (mBle != null) mBle.getConnetedBleState();
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                activity.getIntent().removeExtra("isInitToolbar");
            }
        });
    }

    /**
     * has_wirte_log is 1 only after leaveApp has run, so this block runs on a return from the
     * background and not on the first foreground after a fresh install. It resets the flag, makes
     * sure the notification service runs, fetches the BLE manager again and cancels alarm 5, which
     * leaveApp scheduled.
     */
    private void back2App() {
        Logdebug(TAG, "back2App-------true------" + Constant.BleState);
        setForegroundSwitchs(true);
        if (SaveKeyValues.getIntValues("has_wirte_log", 0) == 1) {
            SaveKeyValues.putIntValues("has_wirte_log", 0);
            startNotifyService(context);
            mBle = BleConnectManager.getInstance();
            AlarmManagers.cancelAlarmBroadcast(5);
        }
    }

    private void leaveApp() {
        Constant.isGetDataLoading = false;
        //关闭实时步数上传
        setForegroundSwitchs(false);
        startNotifyService(context);
        SaveKeyValues.putIntValues("has_wirte_log", 1);
        // Schedules repeating alarm 5, first after 30 min and then every 30 min (30 * 60 * 1000 =
        // 1,800,000 ms), until back2App cancels it.
        AlarmManagers.sendRepeatAlarmBroadcast(5, 0, 30 * 60 * 1000L, 30 * 60 * 1000L);

    }

    public void setForegroundSwitchs(boolean isFore) {
        // Sends the real-time step switch only when Constant.BleState is 1 and the service exists;
        // otherwise the transition is skipped without a command.
        if (Constant.BleState == 1 && Constant.mService != null) {
            String strBg = isFore ? "前台" : "后台";
            String strOpn = isFore ? "开启" : "关闭";
            Constant.mService.commandPoolWrite(ProtocolPacker.getTurnOnRealTimeStep(isFore), "进入" + strBg + "获取实时步数开关:" + strOpn + isFore);
        }
    }

    /**
     * 开启通知推送服务
     *
     * @param context
     */
    public static void startNotifyService(Context context) {
        // Starts the service when it is not running or its instance is null. On API 34 and above,
        // the connected-device foreground-service permission is requested first, and if it is
        // denied nothing is started.
        if (!ServiceUtils.isServiceRunning(NotificationPusher.class) || NotificationPusher.getInstance() == null) {
            if (Build.VERSION.SDK_INT >= 34) {//34:UPSIDE_DOWN_CAKE
                PermissionUtils.permission("android.permission.FOREGROUND_SERVICE_CONNECTED_DEVICE").callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        startNotifyS(context);
                    }

                    @Override
                    public void onDenied() {

                    }
                }).request();
            } else {
                startNotifyS(context);
            }

        }
    }

    private static void startNotifyS(Context context) {
        Intent intent = new Intent(context, NotificationPusher.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ServiceUtils.startService(intent);
        // Called after the service start request, so the notification listener switch is made with
        // the service already asked to start.
        NotificationPusher.toggleNotificationListenerService(context);
    }

    /**
     * 发送广播
     *
     * @param datas
     */
    public static void doSendBroadcast(Map<String, Object> datas) {
        // Does nothing unless the map has a "what" key. Callers must also supply an "action" entry
        // and pass a map type that is Serializable, because both are used without checks.
        if (datas.containsKey("what")) {
            Intent intent = new Intent();
            intent.setAction(datas.get("action").toString());
            Bundle bundle = new Bundle();
            bundle.putSerializable("Datas", (Serializable) datas);
            intent.putExtras(bundle);
            getContext().sendBroadcast(intent);
        }
    }

    /**
     * 创建通知
     */
    public static void createNotificationChannel() {
        NotificationHelper.initNotificationChannels(context);
    }

    /**
     * 消息通知开关
     */
    public static void notificationSettings() {
        NotificationHelper.checkNotificationSettings(getContext());
    }

    /**
     * 显示消息通知
     *
     * @param msg 消息
     */
    public static void sendChatMsg(int notiId, String msg, Class<?> activity, boolean isLive) {
        NotificationHelper.sendChatNotification(context, notiId, msg, activity, isLive);
    }

    /**
     * 清除某条消息通知
     *
     * @param noitId 消息通知id
     */
    public static void clearChatMsg(int noitId) {
        NotificationHelper.clearChatNotification(context, noitId);
    }

    public static String twoDigits(int i) {
        // Pads single digits for time display, for example 7 gives "07" and 12 gives "12".
        return i < 10 ? "0" + i : i + "";
    }

    /**
     * 阻塞方式 get 获取数据
     *
     * @param url
     */
    public static String getRequset(String url) {
        // Runs the request on a new thread but blocks the caller in future.get until it ends, up
        // to 8 s to connect plus 8 s per read. A non-200 response gives "", and a failure inside
        // the task gives whatever was read before the error. A failure of get itself gives null.
        StringBuilder result = new StringBuilder();
        FutureTask<String> future = new FutureTask<>(() -> {
            BufferedReader in = null;
            HttpURLConnection conn = null;
            InputStream is;
            try {
                URL uri = new URL(url);
                conn = (HttpURLConnection) uri.openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(8000);
                conn.setReadTimeout(8000);
                // Only status 200 is read; a 404, for example, returns an empty string.
                if (conn.getResponseCode() == 200) {
                    is = conn.getInputStream();
                    in = new BufferedReader(new InputStreamReader(is));
                    String line;
                    while ((line = in.readLine()) != null) {
                        // readLine drops line breaks, so a multi-line body comes back joined into
                        // one line.
                        result.append(line);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    in.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return result.toString();
        });
        new Thread(future).start();
        String res = null;
        try {
            res = future.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public static void setWindowStatusBarColor(Activity activity, int statusBarColor) {
        Window window = activity.getWindow();
        // Clears the translucent flag and asks the window to draw the bar background itself, which
        // a custom status bar color needs.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (DeviceUtils.getSDKVersionCode() > 19) {
            window.setStatusBarColor(statusBarColor);
        }

        View decorView = window.getDecorView();
        // Resets all system UI visibility flags to their defaults.
        decorView.setSystemUiVisibility(0);

        ViewGroup contentFrame = window.findViewById(Window.ID_ANDROID_CONTENT);
        // The first child can be null when no content view is set yet; then the inset handling
        // below is skipped.
        View mChildView = contentFrame.getChildAt(0);
        if (mChildView != null) {
            // 注意不是设置 ContentView 的 FitsSystemWindows, 而是设置 ContentView 的第一个子 View . 使其不为系统 View 预留空间 .
            ViewCompat.setFitsSystemWindows(mChildView, false);
            ViewCompat.requestApplyInsets(mChildView);
        }

    }

    /**
     * Lazy creation without synchronisation; the first caller creates the main-looper Handler and
     * later callers reuse it.
     */
    public static Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    @NonNull
    @Override
    public CameraXConfig getCameraXConfig() {
        // Tells CameraX to use its Camera2-based backend.
        return Camera2Config.defaultConfig();
    }

    @Override
    public PictureSelectorEngine getPictureSelectorEngine() {
        // Returns a new engine on each call; nothing is cached here.
        return new PictureEngine();
    }

    public static String getAppName() {
        return appName;
    }

    public static Context getContext() {
        return context;
    }

    @Override
    public Context getAppContext() {
        // Returns the Application itself, so the picture library gets a context that lives as long
        // as the process.
        return this;
    }

    public void setRun(boolean run) {
        isRun = run;
    }

}
