/*
 * Base activity for the app's screens: onCreate locks portrait, relaunches the app from any
 * non-launch screen while the application flag is -1, finishes a non-root instance started from
 * the launcher icon, and may apply immersion bar settings. Subclasses change these defaults by
 * overriding the protected hook methods. EventBus registration lasts from onStart to onStop. Skin
 * changes arrive through applySkin, which recolors the status bar. A main-looper Handler passes
 * every message to handleMsg.
 */
package xfkj.elvalia.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.SkinAppCompatDelegateImpl;

import com.blankj.utilcode.util.AppUtils;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatSupportable;

import xfkj.elvalia.R;
import xfkj.elvalia.utils.EventBusUtils;
import xfkj.elvalia.utils.skin.SkinStatusBarUtils;

import app.ElvaLiaApplication;

public abstract class BaseFrameActivity extends AppCompatActivity implements SkinCompatSupportable {

    /**
     * Assigned in onCreate, so it is null if read before onCreate runs.
     */
    protected Context mContext;
    // 消息处理
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        // Runs on the main thread because the Handler is bound to the main looper. It does nothing
        // beyond the base handling unless a subclass overrides handleMsg.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            handleMsg(msg);
        }
    };

    /**
     * Set from a resource in onCreate. Clearing it with enableImmersionBar only affects
     * isImmersionBarEnabled calls made afterwards.
     */
    private boolean isImmersionBar = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        isImmersionBar = getResources().getBoolean(R.bool.isImmersionBar);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // 控制应用启动
        if (!isLaunchActivity()) {
            // Returning here skips the task-root check and the immersion setup for this instance.
            if (ElvaLiaApplication.flag == -1) {
                AppUtils.relaunchApp();
                return;
            }
        }
        // 非任务栈根页面被桌面图标再次启动时关闭自身
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            // A MAIN action with the LAUNCHER category on a non-root activity means the icon was
            // tapped while the task already exists, so this extra copy is finished.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        // 控制沉浸式
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // EventBus的注册
        if (isRegisterEventBus()) {
            // EventBus refuses to register a class without @Subscribe methods, and onMessageEvent
            // satisfies that. Events are only delivered between onStart and onStop.
            EventBusUtils.register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // EventBus的注销
        if (isRegisterEventBus()) {
            EventBusUtils.unregister(this);
        }
    }

    /**
     * 子类处理Msg
     */
    protected void handleMsg(android.os.Message msg) {
    }

    /**
     * 初始化沉浸式
     */
    protected void initImmersionBar() {
        // Every value comes from an overridable getter, so subclasses can tune single settings.
        // Nothing takes effect until init() is called.
        ImmersionBar bar = ImmersionBar.with(this);
        bar.fitsSystemWindows(isFitsSystemWindows());
        bar.statusBarDarkFont(isDarkFont());
        bar.barColor(getBarColor());
        bar.navigationBarEnable(getNavigationBarEnable());
        bar.init();
    }

    /**
     * @return 是否设置fitsSystemWindows
     */
    protected boolean isFitsSystemWindows() {
        return getResources().getBoolean(R.bool.fitsSystemWindows);
    }

    /**
     * @return 状态栏字体颜色是深色还是浅色
     */
    protected boolean isDarkFont() {
        return getResources().getBoolean(R.bool.isDarkFont);
    }

    /**
     * @return 导航栏是否可用
     */
    protected boolean getNavigationBarEnable() {
        return getResources().getBoolean(R.bool.navigationBarEnable);
    }

    /**
     * 是否为启动界面Activity
     *
     * @return 默认不是，启动界面重写该方法
     */
    protected boolean isLaunchActivity() {
        return false;
    }

    /**
     * Eventbus是否注册
     */
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * 是否启用沉浸式
     *
     * @return 默认取资源配置，子类可重写该方法
     */
    protected boolean isImmersionBarEnabled() {
        return isImmersionBar;
    }

    /**
     * 设置状态栏，导航栏的颜色
     */
    protected int getBarColor() {
        // Returns a color resource id, not a resolved color value.
        return R.color.bar_color;
    }

    /**
     * 使用支持换肤的AppCompatDelegate
     */
    @Override
    public AppCompatDelegate getDelegate() {
        // Hands back the skin library's delegate so inflated views can follow skin changes.
        return SkinAppCompatDelegateImpl.get(this, this);
    }

    @Override
    public void applySkin() {
        updateStatusBarColor();
    }

    /**
     * 设置StatusBar
     */
    private void updateStatusBarColor() {
        getWindow().setStatusBarColor(SkinCompatResources.getColor(this, R.color.status_bar_color));
        // The app's own resource value is the default.
        boolean isDarkFont = getResources().getBoolean(R.bool.isDarkFont);
        int id = SkinCompatResources.getInstance().getTargetResId(this, R.bool.isDarkFont);
        // A target id of 0 means the active skin defines no such bool, so the app's value is kept.
        if (id != 0) {
            isDarkFont = SkinCompatResources.getInstance().getSkinResources().getBoolean(id);
        }
        // A true dark-font flag selects setStatusBarLightMode, and false selects
        // setStatusBarDarkMode.
        if (isDarkFont) {
            SkinStatusBarUtils.setStatusBarLightMode(this);
        } else {
            SkinStatusBarUtils.setStatusBarDarkMode(this);
        }
    }

    /**
     * 子类实现，EventBus的接收
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object event) {
    }

    /**
     * 关闭沉浸式标记
     */
    protected void enableImmersionBar() {
        // Sets the flag to false despite the method's name.
        isImmersionBar = false;
    }

}
