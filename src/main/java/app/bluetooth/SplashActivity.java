/*
 * Splash screen on top of PrivacyGateActivity that may initialize an ad SDK, shows a splash ad and
 * then opens MainActivity. canJump and the application's isRun flag make the main page start once
 * and only in the foreground. A startMain call while paused just sets canJump, and onResume then
 * completes the jump. Message 110, posted 15 seconds after an ad load starts, is removed once the
 * ad opens or is clicked.
 */
package app.bluetooth;

import android.content.Intent;
import android.util.Log;

import com.blankj.utilcode.util.ProcessUtils;
import com.unad.sdk.UNAD;
import com.unad.sdk.UNADSplash;
import com.unad.sdk.dto.AdError;

import app.navigation.MainActivity;

import xfkj.elvalia.R;
import xfkj.elvalia.api.HttpHelper;
import xfkj.elvalia.utils.CommonUtils;
import xfkj.elvalia.utils.MySPUtils;

import app.ElvaLiaApplication;

public class SplashActivity extends PrivacyGateActivity {
    public boolean canJump = false;  //用于判断是否可以跳转到主页面。

    @Override
    protected void startFunction() {
        ((ElvaLiaApplication) getApplication()).setRun(false);
        super.startFunction();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared while paused so an ad callback arriving in the background only arms canJump
        // instead of starting the main page.
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A startMain call made while paused left canJump true, so the jump completes here if the
        // privacy gate allows it.
        if (isCanStartMain()) {
            startMain();
        }
        canJump = true;
    }

    @Override
    protected void nextSteps() {
        super.nextSteps();
        initAdv();
    }

    private void initAdv() {
        // The SDK is initialized only when the ad switch is on and only in the app's main process,
        // whose name equals the package name; any exception is logged and the flow continues.
        try {
            HttpHelper.getInstance().loadAdvShowStatus();
            if (!CommonUtils.isShowAdv()) {
                Log.i("EO", "can not init adv");
                return;
            }

            String processName = ProcessUtils.getCurrentProcessName();
            if (processName != null && processName.equalsIgnoreCase(getPackageName())) {
                UNAD.initialize(getString(R.string.adgo_unad_appid), getApplicationContext(), new UNAD.InitCallback() {
                    @Override
                    public void onSuccess() {
                        Log.i("EO", "onSuccess");
                    }

                    @Override
                    public void onError(AdError adError) {
                        Log.i("EO", "error:" + adError.getMessage());
                    }
                }, R.mipmap.ic_launcher);
            }
        } catch (Exception e) {
            Log.e("EO", "initAdv error:" + e);
        }
    }

    @Override
    protected void showSplashAdv() {
        try {
            UNADSplash adv = new UNADSplash(getApplication());
            adv.setSkipButtonType(UNADSplash.SKIPTYPE.CLICK);
            adv.setAdUnitId(getString(R.string.adgo_splash_adv_id));
            adv.setAdViewListener(new UNADSplash.AdViewListener() {

                @Override
                public void onAdLoaded() {
                    Log.e("EO", "UI  :onAdViewLoaded");
                }

                @Override
                public void onAdFailed(AdError adError) {
                    Log.e("EO", "UI  :onAdViewFailed" + adError.getMessage());
                    // Both a failed load and a closed ad lead to startMain; an exception while
                    // setting up the ad goes to startNextPage instead.
                    startMain();
                }

                @Override
                public void onAdClose() {
                    Log.e("EO", "UI  :onAdViewClose");
                    startMain();
                }

                @Override
                public void onAdOpen() {
                    // Opening or clicking the ad removes the 15-second message 110 so it cannot
                    // interrupt the ad.
                    mHandler.removeMessages(110);
                }

                @Override
                public void onAdClicked() {
                    mHandler.removeMessages(110);
                }
            });

            adv.setBackgroundPicture(R.mipmap.elvalia_start_page);
            adv.setLogoPicture(R.mipmap.ic_launcher);
            adv.setDurationTime(5);
            adv.setAppName(getString(R.string.app_name));
            adv.setIntervals(60 * 60 * 4);
            adv.setTimeoutTime(8);
            adv.loadAd(this);
            mHandler.sendEmptyMessageDelayed(110, 15 * 1000);
        } catch (Exception e) {
            Log.i("EO", "show adv exception:" + e);
            startNextPage();
        }
    }

    /**
     * canJump 为 true 时进入主页面，否则只把 canJump 置为 true。
     */
    protected void startMain() {
        // The first call while canJump is false only arms it, so a second call (or onResume)
        // performs the jump.
        if (canJump) {
            Log.i("EO", "canJump direct home page");
            final ElvaLiaApplication application = (ElvaLiaApplication) getApplication();
            if (!application.isRun) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
                application.setRun(true);
                mHandler.removeMessages(1);
                mHandler.removeMessages(110);
            }
        } else {
            canJump = true;
        }
    }

    protected boolean isCanStartMain() {
        return canJump && (!isShowUserPrivateProtocol() || MySPUtils.isAgreeProtocol());
    }
}
