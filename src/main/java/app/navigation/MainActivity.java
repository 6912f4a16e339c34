/*
 * Entry screen that, once values are initialised, starts a location fix when allowed, checks
 * Google Play for an immediate app update, gathers ad consent, and fetches an instruction URL for
 * foreign builds. Each step is launched in turn from initValues after the base class has set up.
 * The update check and URL fetch deliver their results later through callbacks, and the fetched
 * URL is kept in shared preferences so later launches can skip the request.
 */
package app.navigation;

import android.app.Activity;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import app.sport.MapActivity;

import xfkj.elvalia.R;
import xfkj.elvalia.api.HttpHelper;
import xfkj.elvalia.db.DBHelper;
import xfkj.elvalia.model.sever.reponse.BaseResponse;
import xfkj.elvalia.model.sever.reponse.Instructions;
import xfkj.elvalia.utils.BaiduLocationTools;
import xfkj.elvalia.utils.CommonUtils;
import xfkj.elvalia.utils.Constant;
import xfkj.elvalia.utils.MySPUtils;
import xfkj.elvalia.utils.adv.GoogleMobileAdsConsentManager;

public class MainActivity extends BaseActivity2 {

    boolean isShow;

    @Override
    protected void initValues() {
        super.initValues();
        // Location starts first and synchronously; the other three steps only start asynchronous
        // work here.
        startLocation();
        checkAppVersion();
        loadAndShowConsentFormIfRequired();
        checkManualUrl();
    }


    /**
     * 检测手动地址
     */
    private void checkManualUrl() {
        try {
            if (CommonUtils.isForeign()) {
                // Both null and empty count as missing, so a stored empty string (see the else
                // branch in onNext) makes the next launch request the URL again.
                if (MySPUtils.getEquipmentInstructionUrl() == null || MySPUtils.getEquipmentInstructionUrl().isEmpty()) {
                    HttpHelper.getInstance().getAppInstruction(new Observer<BaseResponse<Instructions>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            Log.i("BM", "onSubscribe: " + d);

                        }

                        @Override
                        public void onNext(BaseResponse<Instructions> baseResponse) {
                            // A successful response with no data stores an empty string rather
                            // than leaving the old value, which keeps the fetch retried on a later
                            // launch.
                            if (baseResponse.isSuccess()) {
                                Log.i("BM", "onNext: " + (baseResponse.getData() != null ? baseResponse.getData().getUrl() : null));
                                if (baseResponse.getData() != null) {
                                    MySPUtils.setEquipmentInstructionUrl(baseResponse.getData().getUrl());
                                } else {
                                    MySPUtils.setEquipmentInstructionUrl("");
                                }

                            } else {
                                Log.i("TAG", "onNext: error = " + baseResponse.getError().toString());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.i("BM", "onError: " + e.toString());
                        }

                        @Override
                        public void onComplete() {
                            Log.i("BM", "onComplete: ");

                        }
                    });
                }
            }
        } catch (Exception e) {
            Log.i("BM", "checkManualUrl: " + e);
        }
    }

    @Override
    protected Class<?> getMapActivity() {
        return MapActivity.class;
    }

    /**
     * 检测apk是否有新版本
     */
    private void checkAppVersion() {
        try {
            AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(Utils.getApp());
            // Only the success listener is attached, so the dialog appears only when Play reports
            // an available update that also permits the IMMEDIATE flow.
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(info -> {
                if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    // Request the update.
                    if (info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                        showDownloadDialog(appUpdateManager, info);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showDownloadDialog(final AppUpdateManager appUpdateManager, final AppUpdateInfo info) {
        // The update info arrives asynchronously, possibly after this screen has finished;
        // building a dialog on a dead activity would fail, so it returns early.
        if (!ActivityUtils.isActivityAlive(this)) {
            return;
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_update);
        // Not cancelable, so the user has to choose update or cancel explicitly.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.update, (dialog, which) -> {
            try {
                // Starts the full-screen immediate update with request code 12; this cast relies
                // on mContext being an Activity.
                appUpdateManager.startUpdateFlowForResult(info, (Activity) mContext,
                        AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE)
                                .setAllowAssetPackDeletion(true)
                                .build(), 12);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
            // Clears the shared update-tip flag when the user declines.
            Constant.isUpdateTips = false;
            dialog.dismiss();
        });
        builder.show();
    }

    private void startLocation() {
        if (isCanGetPosition()) {
            BaiduLocationTools baiduLocationTools = new BaiduLocationTools(getApplication());
            baiduLocationTools.startLocation();
        }
    }

    private boolean isCanGetPosition() {
        // True when distance-based weather is allowed and weather is supported, or when no phone
        // position is stored yet; for example, with no stored position the fix starts even if both
        // weather flags are false.
        return (MySPUtils.isAllowGetWeatherByDistMins() && MySPUtils.isSupportWeather()) || DBHelper.getPhonePosition() == null;
    }



    /**
     * 检查广告权限
     */
    private void loadAndShowConsentFormIfRequired() {
        // Consent is only gathered when the build allows ads.
        if (CommonUtils.isAllowAdvApplication()) {
            GoogleMobileAdsConsentManager googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.getInstance(this);
            googleMobileAdsConsentManager.gatherConsent(this, formError -> {
                // If canRequestAds is true, ads can be requested
                if (googleMobileAdsConsentManager.canRequestAds()) {
                    Log.e("UNAD_SDK", "通过");
                }
            });
        }
    }

    @Override
    public void onMessageEvent(Object object) {
        // Adds nothing beyond the base class handling.
        super.onMessageEvent(object);
    }
}
