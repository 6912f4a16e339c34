/*
 * Shows a device-manual entry icon whose visibility follows Constant.BleState, and makes it blink
 * between two images every second while it is shown. refreshInstructions is the single decision
 * point, called from onResume, from refreshManualEntry and after each message handled by
 * localHandleMessage; it starts or stops the blink loop. The loop's Handler and Runnable are
 * shared fields, and a non-null handler marks a running loop, so starting twice is harmless and
 * stopping resets both fields to null and restores the base image. Tapping the icon, or a product
 * click after refreshManualEntry last passed true, opens the stored instruction URL with an
 * ACTION_VIEW intent.
 */
package elvalia.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;

import xfkj.elvalia.R;
import xfkj.elvalia.fragment.base.DeviceBaseFragment;
import xfkj.elvalia.imp.ManualRefreshInterface;
import xfkj.elvalia.utils.Constant;
import xfkj.elvalia.utils.MySPUtils;
import xfkj.elvalia.utils.adv.GoogleMobileAdsConsentManager;

/**
 * 设备使用说明
 */
public class DeviceInstructionsFragment extends DeviceBaseFragment implements ManualRefreshInterface {
    public ImageView mImgDeviceInstructions;
    /**
     * Set only by refreshManualEntry; it gates handleProductClickEvent but not the icon's
     * visibility, which refreshInstructions takes from Constant.BleState alone.
     */
    private boolean isShowInstructions = false;
    /**
     * Non-null exactly while a blink loop is scheduled; startImageSwitchAnimation uses it as its
     * already-running check and stopImageSwitchAnimation clears it.
     */
    private Handler imageSwitchHandler;
    private Runnable imageSwitchRunnable;
    /**
     * True while the base icon is showing, so the next tick swaps to the alternate image.
     */
    private boolean isShowingFirstIcon = true;
    private static final int SWITCH_INTERVAL = 1000; // 切换间隔，单位毫秒

    @Override
    protected void initViews() {
        super.initViews();
        mImgDeviceInstructions = findViewById(R.id.img_device_instructions);
    }

    @Override
    public void initListener() {
        super.initListener();
        //隐私政策
        View mj_yinsi = findViewById(R.id.mj_yinsi);
        if (mj_yinsi != null) {
            // The empty callback ignores any form error, and the cast requires mContext to be an
            // Activity.
            mj_yinsi.setOnClickListener(v -> GoogleMobileAdsConsentManager.getInstance(mContext)
                    .showPrivacyOptionsForm((Activity) mContext, formError -> {
                    }));
            //增加配置项 是否使用广告
            mj_yinsi.setVisibility(getResources().getBoolean(R.bool.isShowAdv) ? View.VISIBLE : View.GONE);
        }
        //说明书
        if (mImgDeviceInstructions != null) {
            mImgDeviceInstructions.setOnClickListener(v -> {
                if (getActivity() != null) {
                    String url = MySPUtils.getEquipmentInstructionUrl();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // When the stored URL is null or empty the intent is started with no data URI.
                    if (url != null && !url.isEmpty())
                        intent.setData(Uri.parse(url));
                    ActivityUtils.startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //显示手册
        refreshInstructions();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the pending callback here keeps the loop from ticking while paused; onResume
        // restarts it through refreshInstructions.
        stopImageSwitchAnimation();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopImageSwitchAnimation();
    }

    @Override
    protected void startPrivoVia() {
        if (isChargePrivoViaAPP()) {
            startCheckChargePrivoVia();
        } else {
            goToLocalPrivoVia();
        }
    }

    /**
     * 是否显示手册
     *
     * @param isVisible
     */
    @Override
    public void refreshManualEntry(Boolean isVisible) {
        this.isShowInstructions = isVisible;
        refreshInstructions();
    }

    /**
     * 根据蓝牙状态刷新手册入口
     */
    private void refreshInstructions() {
        if (mImgDeviceInstructions == null) return;
        Log.i(TAG, "isShowInstructions: " + Constant.BleState);
        // Any positive BleState shows the entry and starts blinking; zero or negative hides it and
        // stops blinking. Repeated calls while shown add no second loop because
        // startImageSwitchAnimation returns early.
        if (Constant.BleState>0) {
            mImgDeviceInstructions.setVisibility(View.VISIBLE);
            startImageSwitchAnimation();  // 启动图片切换动画
        } else {
            mImgDeviceInstructions.setVisibility(View.GONE);
            stopImageSwitchAnimation();
        }
    }

    /*-------------处理手册点击动画效果------------*/
    private void startImageSwitchAnimation() {
        // An existing handler means a runnable is already posted; posting another would make the
        // icon switch twice per interval.
        if (imageSwitchHandler != null) {
            return;
        }
        if (mImgDeviceInstructions != null) {
            mImgDeviceInstructions.setImageResource(R.mipmap.equipment_manual_icon); // 显示原始图像
            isShowingFirstIcon = true;
        }
        // 初始化Handler和定期执行的Runnable
        imageSwitchHandler = new Handler();
        imageSwitchRunnable = new Runnable() {
            @Override
            public void run() {
                // Once the icon is hidden, the loop ends; refreshInstructions hides it with
                // stopImageSwitchAnimation, so the next show starts it again.
                if(mImgDeviceInstructions != null && mImgDeviceInstructions.getVisibility() == View.VISIBLE) {
                    // 切换图片
                    if (isShowingFirstIcon) {
                        mImgDeviceInstructions.setImageResource(R.mipmap.equipment_manual_icon1); // 替换动画图片
                    } else {
                        mImgDeviceInstructions.setImageResource(R.mipmap.equipment_manual_icon); // 恢复原始图片
                    }

                    // 反转当前的图标状态
                    isShowingFirstIcon = !isShowingFirstIcon;

                    // 延时1秒后再次执行此Runnable
                    if (imageSwitchHandler != null) imageSwitchHandler.postDelayed(this, SWITCH_INTERVAL);
                }
            }
        };
        // 第一次调用切换动画
        imageSwitchHandler.postDelayed(imageSwitchRunnable, SWITCH_INTERVAL);
    }

    private void stopImageSwitchAnimation() {
        if (imageSwitchHandler != null && imageSwitchRunnable != null) {
            // Callbacks are removed before the fields are nulled; the runnable reposts itself only
            // through imageSwitchHandler, so once that is null a running tick cannot reschedule.
            imageSwitchHandler.removeCallbacks(imageSwitchRunnable); // 移除所有待处理的动画回调
            //清除引用
            imageSwitchHandler = null;
            imageSwitchRunnable = null;
        }
        // Runs even when no loop was active, leaving the base image shown and the flag in step
        // with it.
        if (mImgDeviceInstructions != null) {
            mImgDeviceInstructions.setImageResource(R.mipmap.equipment_manual_icon); // 恢复原始图片
            isShowingFirstIcon = true;
        }
    }

    @Override
    protected void localHandleMessage(Message msg) {
        super.localHandleMessage(msg);
        //显示手册
        refreshInstructions();
    }

    @Override
    protected void handleProductClickEvent() {
        super.handleProductClickEvent();
        // The URL is opened only when refreshManualEntry last passed true; otherwise a short toast
        // reports that no manual exists.
        if (!isShowInstructions)
            ToastUtils.showShort(R.string.no_manual);
        else if (getActivity() != null) {
            String url = MySPUtils.getEquipmentInstructionUrl();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (url != null && !url.isEmpty())
                intent.setData(Uri.parse(url));
            ActivityUtils.startActivity(intent);
        }
    }
}
