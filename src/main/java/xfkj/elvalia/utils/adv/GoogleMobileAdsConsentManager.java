package xfkj.elvalia.utils.adv;

import android.app.Activity;
import android.content.Context;

/**
 * Gathers the user's ad consent before ads are requested. The Google UMP SDK this wraps is not on
 * the class path, so no consent form is shown and ads may not be requested: gathering completes at
 * once without an error, and the privacy options form reports that none is available.
 */
public class GoogleMobileAdsConsentManager {

    private static GoogleMobileAdsConsentManager instance;

    /**
     * Why a consent form could not be shown.
     */
    public static class FormError {
        private final String message;

        public FormError(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * Told once gathering consent has finished; {@code formError} is null on success.
     */
    public interface OnConsentGatheringCompleteListener {
        void consentGatheringComplete(FormError formError);
    }

    /**
     * Told when the privacy options form is closed or could not be shown.
     */
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    private GoogleMobileAdsConsentManager() {
    }

    public static synchronized GoogleMobileAdsConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleMobileAdsConsentManager();
        }
        return instance;
    }

    /**
     * There is no consent form to show, so gathering completes at once without an error.
     */
    public void gatherConsent(Activity activity, OnConsentGatheringCompleteListener listener) {
        listener.consentGatheringComplete(null);
    }

    /**
     * False: without the consent SDK no consent is held, so ads are not requested.
     */
    public boolean canRequestAds() {
        return false;
    }

    /**
     * Reports that no privacy options form is available.
     */
    public void showPrivacyOptionsForm(Activity activity, OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(new FormError("No privacy options form is available"));
    }
}
