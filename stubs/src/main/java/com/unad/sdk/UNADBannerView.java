// Stand-in for the UNAD (Adgo) ad SDK, a private SDK that no registry serves: a banner view that
// never has an ad, so it stays empty and loadAd reports onAdFailed.
package com.unad.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.unad.sdk.dto.AdError;

public class UNADBannerView extends FrameLayout {

    public interface AdViewListener {
        void onAdLoaded(UNADBannerView adView);

        void onAdFailed(UNADBannerView adView, AdError error);

        void onAdClicked(UNADBannerView adView);

        void onAdClose(UNADBannerView adView);

        void onAdOpen(UNADBannerView adView);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdViewListener listener;

    public UNADBannerView(Context context) {
        super(context);
    }

    public UNADBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdViewListener(AdViewListener listener) {
        this.listener = listener;
    }

    /**
     * Reports onAdFailed ("no ad") on the main thread, after this call returns.
     */
    public void loadAd() {
        handler.post(() -> {
            if (listener != null) {
                listener.onAdFailed(this, new AdError(UNAD.NO_AD));
            }
        });
    }

    /**
     * Drops a pending answer and the listener.
     */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
