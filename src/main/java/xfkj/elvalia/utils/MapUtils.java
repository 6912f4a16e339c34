package xfkj.elvalia.utils;

import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Map helpers.
 */
public class MapUtils {
    private static final double EARTH_RADIUS_M = 6371008.8;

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

    /**
     * Great-circle distance in metres between two positions given in degrees (haversine, mean
     * earth radius).
     */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
