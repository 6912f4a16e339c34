// Stand-in for the UNAD (Adgo) ad SDK, a private SDK that no registry serves. It serves no ads:
// initialization succeeds and every ad request then reports "no ad".
package com.unad.sdk;

import android.content.Context;

import com.unad.sdk.dto.AdError;

public final class UNAD {

    /** The error every ad request of this stand-in ends with. */
    static final String NO_AD = "no ad";

    private static Context appContext;
    private static String appId;

    private UNAD() {
    }

    public interface InitCallback {
        void onSuccess();

        void onError(AdError adError);
    }

    /**
     * Keeps the app id and context and reports success.
     */
    public static void initialize(String appId, Context context, InitCallback callback, int iconRes) {
        UNAD.appId = appId;
        UNAD.appContext = context.getApplicationContext();
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
