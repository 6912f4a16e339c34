package xfkj.elvalia.utils;

import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Map helpers.
 */
public class MapUtils {

    /**
     * Whether Google Play services are usable on this phone, which the Google map needs.
     */
    public static boolean isSurpportGoogleService(Context context) {
        if (context == null) return false;
        try {
            return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static boolean isSurpportGoogleService() {
        return isSurpportGoogleService(Utils.getApp());
    }
}
