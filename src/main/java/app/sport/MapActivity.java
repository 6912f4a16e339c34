package app.sport;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lock.SlideLockView;
import standin.map.TrackMapView;

import xfkj.elvalia.api.HttpHelper;
import xfkj.elvalia.base.NewBaseActivity;
import xfkj.elvalia.databinding.ActivitySportmapBinding;
import xfkj.elvalia.db.DBHelper;
import xfkj.elvalia.model.motion.PathRecord;
import xfkj.elvalia.model.motion.TrackModel;
import xfkj.elvalia.utils.MapUtils;
import xfkj.elvalia.utils.MySPUtils;
import xfkj.elvalia.utils.MyTimeUtils;
import xfkj.elvalia.utils.NumberUtils;
import xfkj.elvalia.utils.UnitConvertUtils;

/**
 * Records one workout from GPS fixes. After a 3-2-1 countdown the clock runs; "pause" stops the
 * clock and the route, "continue" goes on, and while paused the slide bar ends the workout: it is
 * saved with its route and its details are shown. Distance, pace and calories are worked out here
 * from the fixes.
 */
public class MapActivity extends NewBaseActivity<ActivitySportmapBinding> {
    private static final String EXTRA_SPORT_TYPE = "sportType";
    private static final int COUNTDOWN_SECONDS = 3;
    /** Fixes less accurate than this (metres) are not added to the route. */
    private static final float MAX_ACCURACY_M = 50f;
    /** Per sport (walk, run, bike): metres per second above which a fix is taken as a GPS jump. */
    private static final double[] MAX_SPEED = {4, 10, 25};
    /** Per sport (walk, run, bike): kcal per kg of body weight per km. */
    private static final double[] CAL_FACTOR = {0.8214, 1.036, 0.6142};

    private int mSportType;
    private TrackMapView mMapView;
    private LocationManager mLocationManager;
    private final List<TrackModel> mTracks = new ArrayList<>();
    private Location mLastLocation;
    /** Metres. */
    private double mDistance;
    /** Active seconds. */
    private long mSeconds;
    private boolean mRunning;
    private int mCountdown;
    private Date mStartDate;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mSeconds++;
            showData();
            mHandler.postDelayed(this, 1000);
        }
    };

    private final Runnable mCountdownTick = new Runnable() {
        @Override
        public void run() {
            if (mCountdown > 0) {
                binding.tvNumberAnim.setText(String.valueOf(mCountdown));
                mCountdown--;
                mHandler.postDelayed(this, 1000);
            } else {
                binding.flCountTimer.setVisibility(View.GONE);
                binding.tvNumberAnim.setVisibility(View.GONE);
                mStartDate = new Date();
                resumeSport();
            }
        }
    };

    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onNewLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
            showSignal(0);
        }
    };

    /**
     * Opens the workout screen for sportType 1 walk, 2 run or 3 bike.
     */
    public static void startSportMapActivity(Activity activity, int sportType) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, MapActivity.class);
        intent.putExtra(EXTRA_SPORT_TYPE, sportType);
        activity.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mSportType = getIntent().getIntExtra(EXTRA_SPORT_TYPE, 1);
        if (mSportType < 1 || mSportType > 3) {
            mSportType = 1;
        }
        if (MySPUtils.isKeepScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        mMapView = new TrackMapView(this);
        binding.frmMapview.addView(mMapView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        binding.tvKm.setText(UnitConvertUtils.getConvertMileUnite());
        // The signal bars only show, they do not take taps.
        binding.tvSignal1.setClickable(false);
        binding.tvSignal2.setClickable(false);
        binding.tvSignal3.setClickable(false);
        showSignal(0);
        showData();
        startLocation();

        mCountdown = COUNTDOWN_SECONDS;
        binding.flCountTimer.setVisibility(View.VISIBLE);
        binding.tvNumberAnim.setVisibility(View.VISIBLE);
        binding.llContinuePause.setVisibility(View.GONE);
        binding.slideLock.setVisibility(View.GONE);
        mHandler.post(mCountdownTick);
    }

    @Override
    public void initListener() {
        binding.tvPause.setOnClickListener(v -> pauseSport());
        binding.tvContinue.setOnClickListener(v -> resumeSport());
        binding.slideLock.setOnLockListener(new SlideLockView.OnLockListener() {
            @Override
            public void onOpenLockSuccess() {
                stopSport();
            }
        });
    }

    /**
     * Fixes come from the GPS provider once a second; without it enabled the location settings
     * are opened.
     */
    private void startLocation() {
        mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (mLocationManager == null) {
            return;
        }
        if (!mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Intent settings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            if (settings.resolveActivity(getPackageManager()) != null) {
                startActivity(settings);
            }
        }
        try {
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f,
                    mLocationListener, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            Log.w(TAG, "no GPS updates: " + e);
        }
    }

    private void stopLocation() {
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(mLocationListener);
        }
    }

    /**
     * Every fix updates the signal bars. While the clock runs, an accurate fix that is no jump
     * extends the route and adds its distance from the previous fix.
     */
    private void onNewLocation(Location location) {
        showSignal(signalLevel(location));
        if (!mRunning) {
            return;
        }
        if (location.hasAccuracy() && location.getAccuracy() > MAX_ACCURACY_M) {
            return;
        }
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        if (mLastLocation != null) {
            double metres = MapUtils.distance(mLastLocation.getLatitude(), mLastLocation.getLongitude(), lat, lng);
            long millis = location.getTime() - mLastLocation.getTime();
            if (millis > 0 && metres * 1000 / millis > MAX_SPEED[mSportType - 1]) {
                return;
            }
            mDistance += metres;
        }
        mLastLocation = location;
        mTracks.add(new TrackModel(null, 0, lat, lng, location.getTime()));
        mMapView.addPoint(lat, lng);
        showData();
    }

    /**
     * 0 no fix, then 1 to 3 bars by the fix's accuracy (3 within 10 m, 2 within 30 m).
     */
    private static int signalLevel(Location location) {
        if (!location.hasAccuracy()) {
            return 1;
        }
        if (location.getAccuracy() <= 10) {
            return 3;
        }
        return location.getAccuracy() <= 30 ? 2 : 1;
    }

    private void showSignal(int level) {
        binding.tvSignal1.setChecked(level >= 1);
        binding.tvSignal2.setChecked(level >= 2);
        binding.tvSignal3.setChecked(level >= 3);
    }

    private void resumeSport() {
        mRunning = true;
        // The way covered while paused is not counted: the next fix starts a new stretch.
        mLastLocation = null;
        mHandler.removeCallbacks(mTick);
        mHandler.postDelayed(mTick, 1000);
        binding.llContinuePause.setVisibility(View.VISIBLE);
        binding.tvPause.setVisibility(View.VISIBLE);
        binding.tvContinue.setVisibility(View.GONE);
        binding.slideLock.setVisibility(View.GONE);
    }

    private void pauseSport() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
        binding.tvPause.setVisibility(View.GONE);
        binding.tvContinue.setVisibility(View.VISIBLE);
        binding.slideLock.setVisibility(View.VISIBLE);
    }

    /**
     * Saves the workout with its route, uploads both when logged in and opens its details; a
     * workout without any fix is not saved.
     */
    private void stopSport() {
        pauseSport();
        stopLocation();
        if (!mTracks.isEmpty()) {
            PathRecord record = new PathRecord(null, mSportType, NumberUtils.keepPrecision(mDistance, 2),
                    mSeconds, NumberUtils.keepPrecision(getPace(), 2), getCalory(), mStartDate);
            List<TrackModel> tracks = new ArrayList<>(mTracks);
            long id = DBHelper.savePathRecord(record, tracks);
            if (id >= 0) {
                if (DBHelper.isLogin()) {
                    record.setPosList(tracks);
                    HttpHelper.getInstance().uploadSportRecord(record);
                }
                SportTrackDetailsActivityImpl.start(this, id, false);
            }
        }
        finish();
    }

    /**
     * Seconds per kilometre, 0 before any distance.
     */
    private double getPace() {
        double km = mDistance / 1000.0;
        return km > 0 ? mSeconds / km : 0;
    }

    private int getCalory() {
        return (int) Math.round(MySPUtils.getWeight() * mDistance / 1000.0 * CAL_FACTOR[mSportType - 1]);
    }

    private void showData() {
        binding.tvMileage.setText(String.valueOf(
                NumberUtils.keepPrecision(UnitConvertUtils.getConvertDist(mDistance / 1000.0), 2)));
        ((TextView) binding.cmPasstime).setText(MyTimeUtils.formatseconds(mSeconds));
        binding.tvSpeed.setText(MyTimeUtils.formatPeiSpeed(getPace()));
        binding.tvCal.setText(String.valueOf(getCalory()));
    }

    /**
     * Back pauses a running workout; once paused (or during the countdown) it leaves without
     * saving.
     */
    @Override
    public void onBackPressed() {
        if (mRunning) {
            pauseSport();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mTick);
        mHandler.removeCallbacks(mCountdownTick);
        stopLocation();
        super.onDestroy();
    }
}
