/*
 * Loads a banner ad into the fragment's ad_banner_view when CommonUtils.isShowAdv() allows it and
 * destroys the banner when the view goes away. The listener callbacks only log, except a close,
 * which hides the banner.
 */
package elvalia.home;

import android.util.Log;
import android.view.View;

import com.unad.sdk.UNADBannerView;
import com.unad.sdk.dto.AdError;

import xfkj.elvalia.R;
import xfkj.elvalia.fragment.base.HomeBaseFragment;
import xfkj.elvalia.utils.CommonUtils;

public class HomeBannerAdFragment extends HomeBaseFragment {

    /**
     * Stays null when ads are off or the layout has no banner view, which is why onDestroyView
     * checks it before calling destroy.
     */
    private UNADBannerView bannerContainer;


    @Override
    protected void createView(View view) {
        super.createView(view);
        initBannerAdv(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //释放横幅广告
        if (bannerContainer != null) {
            bannerContainer.destroy();
        }
    }

    private void initBannerAdv(View view) {
        // Exceptions thrown while setting up the banner are caught and logged, so they do not
        // propagate out of createView.
        try {
            if (CommonUtils.isShowAdv()) {
                Log.e(TAG, "init banner adv");
                bannerContainer = view.findViewById(R.id.ad_banner_view);
                if (bannerContainer == null) {
                    return;
                }
                // The unit id and listener are set before loadAd so the request uses the right id
                // and its results reach the listener.
                bannerContainer.setAdUnitId(getString(R.string.adgo_banner_adv_id));
                //set ad view listener
                bannerContainer.setAdViewListener(new UNADBannerView.AdViewListener() {

                    @Override
                    public void onAdLoaded(UNADBannerView adView) {
                        Log.i(TAG, "Banner onAdViewLoaded");
                    }

                    @Override
                    public void onAdFailed(UNADBannerView adView, AdError error) {
                        Log.i(TAG, "Banner error onAdViewFailed" + error.getMessage());
                    }

                    @Override
                    public void onAdClicked(UNADBannerView adView) {
                        Log.i(TAG, "Banner onAdViewClicked");

                    }

                    @Override
                    public void onAdClose(UNADBannerView adView) {
                        Log.i(TAG, "Banner onAdClose");
                        // GONE removes the closed banner from layout, so it no longer takes up
                        // space.
                        bannerContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdOpen(UNADBannerView adView) {
                        Log.i(TAG, "Banner onAdOpen");
                    }

                });
                // 开始加载广告
                bannerContainer.loadAd();
            }
        } catch (Exception e) {
            Log.i(TAG, "load adv banner exception:" + e);
        }

    }


    @Override
    protected void startPrivoVia() {
        if (isChargePrivoViaAPP()) {
            startCheckChargePrivoVia();
        } else {
            goToLocalPrivoVia();
        }
    }

}
