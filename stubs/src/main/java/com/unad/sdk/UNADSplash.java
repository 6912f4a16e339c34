// Stand-in for the UNAD (Adgo) ad SDK, a private SDK that no registry serves: a splash ad that
// never has an ad, so loadAd reports onAdFailed and the app goes on.
package com.unad.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.unad.sdk.dto.AdError;

public class UNADSplash {

    public enum SKIPTYPE {
        CLICK
    }

    public interface AdViewListener {
        void onAdLoaded();

        void onAdFailed(AdError adError);

        void onAdClose();

        void onAdOpen();

        void onAdClicked();
    }

    private final Application application;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SKIPTYPE skipType = SKIPTYPE.CLICK;
    private String adUnitId;
    private String appName;
    private AdViewListener listener;
    private int backgroundRes;
    private int logoRes;
    private int durationSeconds;
    private int intervalSeconds;
    private int timeoutSeconds;

    public UNADSplash(Application application) {
        this.application = application;
    }

    public void setSkipButtonType(SKIPTYPE skipType) {
        this.skipType = skipType;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdViewListener(AdViewListener listener) {
        this.listener = listener;
    }

    public void setBackgroundPicture(int resId) {
        this.backgroundRes = resId;
    }

    public void setLogoPicture(int resId) {
        this.logoRes = resId;
    }

    public void setDurationTime(int seconds) {
        this.durationSeconds = seconds;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setIntervals(int seconds) {
        this.intervalSeconds = seconds;
    }

    public void setTimeoutTime(int seconds) {
        this.timeoutSeconds = seconds;
    }

    /**
     * Reports onAdFailed ("no ad") on the main thread, after this call returns, as a network
     * answer would.
     */
    public void loadAd(Activity activity) {
        handler.post(() -> {
            if (listener != null) {
                listener.onAdFailed(new AdError(UNAD.NO_AD));
            }
        });
    }
}
