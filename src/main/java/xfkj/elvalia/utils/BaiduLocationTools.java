/*
 * Gets one position fix for the phone and hands it on. startLocation checks the permission and the
 * location service, then takes the freshest cached fix from the enabled providers. Only when no
 * provider has a cached fix does it ask one provider for a single update on the main looper. Both
 * paths end in onLocation, so listeners receive the same event whether the fix was cached or
 * fresh.
 */
package xfkj.elvalia.utils;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.ContextCompat;

import xfkj.elvalia.db.DBHelper;
import xfkj.elvalia.model.Gps;

/**
 * Finds the phone's position (the Baidu location SDK is not available, so this uses Android's
 * LocationManager): the newest last known fix, else one update from an enabled provider. The fix
 * is stored with DBHelper.savePhonePosition and posted on EventBus as a {@link Gps}, on which the
 * home screen asks for the weather. Without the location permission or an enabled provider
 * nothing happens.
 */
public class BaiduLocationTools {
    private static final String TAG = "BaiduLocationTools";

    /**
     * The application context, used both for the system service lookup and for the permission
     * checks.
     */
    private final Application mApplication;

    public BaiduLocationTools(Application application) {
        mApplication = application;
    }

    public void startLocation() {
        // Either permission is enough: with only the coarse one granted, providers still report a
        // fix, just a less exact one.
        if (!hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                && !hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            Log.w(TAG, "no location permission");
            return;
        }
        LocationManager lm = (LocationManager) mApplication.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            Log.w(TAG, "no location service");
            return;
        }
        try {
            Location best = null;
            // getProviders(true) lists only the enabled providers; the fix with the largest time
            // wins, so a fix 5 s old beats one 5 min old whichever provider gave it.
            for (String provider : lm.getProviders(true)) {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            if (best != null) {
                // A cached fix can be old; once one is found, no fresh request is made.
                onLocation(best);
                return;
            }
            // Prefers the network provider over GPS and stops when both are off, since there is
            // then nothing to ask.
            String provider = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER
                    : lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER : null;
            if (provider == null) {
                Log.w(TAG, "no location provider enabled");
                return;
            }
            // Asks for exactly one update, delivered on the main looper, so the callback runs on
            // the UI thread even when startLocation is called from another thread.
            lm.requestSingleUpdate(provider, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    onLocation(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            }, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            // The permission can be withdrawn between the check and the call, and an unknown
            // provider name throws IllegalArgumentException; either one just ends this attempt.
            Log.w(TAG, "location failed: " + e);
        }
    }

    private boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(mApplication, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Static and null-tolerant. It builds the Gps from the fix's own time rather than the time it
     * arrived, so a cached fix keeps its true age when stored and posted.
     */
    private static void onLocation(Location location) {
        if (location == null) {
            return;
        }
        Gps gps = new Gps(null, location.getLatitude(), location.getLongitude(), null, location.getTime());
        DBHelper.savePhonePosition(gps);
        EventBusUtils.post(gps);
    }
}
