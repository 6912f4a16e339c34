/*
 * Covers the sport feature under Robolectric: totals on the home sport tab, the login and location
 * checks before a workout starts, and recording a workout from simulated GPS fixes. It also covers
 * the details and history screens, the settings page and the distance, pace and unit helpers.
 * Helpers seed PathRecord rows with track points straight into DBHelper and log in a user whose id
 * is kept for lookups on the server. started() reads started intents while skipping unrelated
 * ones. The recording test feeds fixes and idles the main looper so the timer and the distance
 * settle before it pauses and slides to stop.
 */
package app.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.UtilsTransActivity;
import com.google.android.material.tabs.TabLayout;
import com.jaredrummler.materialspinner.MaterialSpinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.navigation.MainActivity;
import standin.map.TrackMapView;
import testsupport.AppTest;
import xfkj.elvalia.R;
import xfkj.elvalia.api.HttpHelper;
import xfkj.elvalia.db.DBHelper;
import xfkj.elvalia.model.motion.PathRecord;
import xfkj.elvalia.model.motion.TrackModel;
import xfkj.elvalia.model.sever.reponse.QueryDataReponse;
import xfkj.elvalia.utils.MapUtils;
import xfkj.elvalia.utils.MySPUtils;
import xfkj.elvalia.utils.MyTimeUtils;
import xfkj.elvalia.utils.UnitConvertUtils;

public class SportTest extends AppTest {
    /**
     * Id of the logged-in user, set by login() and used to find the records the app uploaded to
     * the server.
     */
    private long user;
    private final Context app = RuntimeEnvironment.getApplication();

    /** Logs in as the login does, as "Runner". */
    private void login() {
        // The nickname is changed and written back through the DAO so that screens reading the
        // stored profile show "Runner".
        QueryDataReponse me = logIn("a@b.com");
        me.setNickname("Runner");
        DBHelper.getDaoSession().getQueryDataReponseDao().update(me);
        user = me.getId();
    }

    private void allowLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * latLng holds latitude, longitude pairs, and a trailing odd value is dropped by the i + 1
     * bound. Each record gets a duration of 1800 s, 360 in the next field and 300 in the one
     * after, which the details test reads back as 00:30:00, 6'00" and 300.
     */
    private static long save(int mode, double metres, Date date, double... latLng) {
        List<TrackModel> tracks = new ArrayList<>();
        for (int i = 0; i + 1 < latLng.length; i += 2) {
            tracks.add(new TrackModel(null, 0, latLng[i], latLng[i + 1], i));
        }
        return DBHelper.savePathRecord(new PathRecord(null, mode, metres, 1800, 360, 300, date), tracks);
    }

    /**
     * Selects the second tab, idles the looper so its content loads, then drops the first pending
     * started intent.
     */
    private static MainActivity sportTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.home_tabs)).getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        nextStartedActivity();
        return main;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The next started activity of that class, skipping others; null if none. */
    private static Intent started(Class<?> type) {
        // Idling first lets starts that were posted to the main looper happen; intents of other
        // classes are consumed on the way, so they cannot be read later.
        ShadowLooper.idleMainLooper();
        Intent intent;
        while ((intent = nextStartedActivity()) != null) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    private static TrackMapView mapOf(Activity activity) {
        ViewGroup frame = activity.findViewById(R.id.frm_mapview);
        // The map view is taken as the last child of the frame that hosts it.
        return (TrackMapView) frame.getChildAt(frame.getChildCount() - 1);
    }

    private static Location fix(double lat, long time, float accuracy) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(114.0);
        // The fix time also drives the time since boot below: t = 1_700_000_000_000 ms becomes
        // 100_000_000_000 ms, or 1e17 ns.
        location.setTime(time);
        // Without its time since boot a fix is not delivered.
        location.setElapsedRealtimeNanos(TimeUnit.MILLISECONDS.toNanos(time - 1_600_000_000_000L));
        location.setAccuracy(accuracy);
        return location;
    }

    @Test
    public void sportTabShowsTotalsAndStartsAWorkoutForALoggedInUserWithLocation() {
        save(1, 1500, new Date());
        save(1, 2500, new Date());
        save(2, 5234, new Date());
        MainActivity main = sportTab();
        // Walking sums 1500 + 2500 m to 4.0 km with one decimal, running shows 5234 m as 5.23 with
        // two, and with no cycling record that total is 0.0. The preview total follows the walking
        // figure, not the sum of all modes.
        assertEquals("4.0", text(main, R.id.tv_walk_km));
        assertEquals("5.23", text(main, R.id.tv_run_km));
        assertEquals("0.0", text(main, R.id.tv_bike_km));
        assertEquals("4.0", text(main, R.id.tv_preview_total_km));

        main.findViewById(R.id.btn_start_sport).performClick();
        // Without a login or the skip flag, start only toasts and no MapActivity is started.
        assertEquals(app.getString(R.string.please_login), toast());
        assertNull(started(MapActivity.class));

        allowLocation();
        // Who chose on the login screen to go on without an account may record too.
        MySPUtils.setSkip(true);
        main.findViewById(R.id.btn_start_sport).performClick();
        // The main start button asks for sportType 1, the mode whose total is shown as walking,
        // and the bicycle button asks for 3.
        assertEquals(1, started(MapActivity.class).getIntExtra("sportType", 0));
        MySPUtils.setSkip(false);
        login();
        main.findViewById(R.id.img_bike_start).performClick();
        assertEquals(3, started(MapActivity.class).getIntExtra("sportType", 0));
    }

    @Test
    public void deniedLocationOpensTheAppSettings() {
        login();
        // The settings intent is registered with the package manager so that it resolves to an
        // activity. The test expects this exact intent, compared by filterEquals, once every
        // requested permission is denied.
        Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + app.getPackageName()));
        ResolveInfo page = new ResolveInfo();
        page.activityInfo = new ActivityInfo();
        page.activityInfo.packageName = "com.android.settings";
        page.activityInfo.name = "AppDetails";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(details, page);
        sportTab().findViewById(R.id.img_walk_start).performClick();
        Activity ask = Robolectric.buildActivity(UtilsTransActivity.class, started(UtilsTransActivity.class)).setup().get();
        // The permission request runs through UtilsTransActivity, so the result is delivered to
        // that activity with every requested permission set to denied.
        String[] asked = shadowOf(ask).getLastRequestedPermission().requestedPermissions;
        int[] denied = new int[asked.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        ask.onRequestPermissionsResult(shadowOf(ask).getLastRequestedPermission().requestCode, asked, denied);
        ShadowLooper.idleMainLooper();
        assertTrue(details.filterEquals(nextStartedActivity()));
        assertNull(started(MapActivity.class));
    }

    @Test
    public void aRecordedWorkoutIsSavedUploadedAndShown() throws Exception {
        login();
        MySPUtils.setKeepScreen(true);
        allowLocation();
        Intent intent = new Intent(app, MapActivity.class).putExtra("sportType", 2);
        MapActivity map = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        // Keep-screen was turned on beforehand, so the window must carry FLAG_KEEP_SCREEN_ON.
        assertTrue((map.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // Steps the looper 100 ms at a time and waits for the pause/continue controls to show, not
        // for a fixed time.
        while (map.findViewById(R.id.ll_continue_pause).getVisibility() != View.VISIBLE) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        LocationManager lm = (LocationManager) map.getSystemService(Context.LOCATION_SERVICE);
        long t = 1_700_000_000_000L;
        // 0.001 degree of latitude is 111.2 m: three steps, plus a fix too inaccurate and a jump.
        shadowOf(lm).simulateLocation(fix(22.000, t, 5));
        shadowOf(lm).simulateLocation(fix(22.001, t + 30_000, 5));
        shadowOf(lm).simulateLocation(fix(22.002, t + 60_000, 80));
        shadowOf(lm).simulateLocation(fix(22.002, t + 61_000, 5));
        shadowOf(lm).simulateLocation(fix(22.100, t + 62_000, 5));
        shadowOf(lm).simulateLocation(fix(22.003, t + 90_000, 5));
        // The kept fixes add up to 3 × 111.195 = 333.585 m, which is saved as 333.59 and shown as
        // 0.33 km, with four map points. Idling 57.5 s lets the workout clock run, so the saved
        // duration reaches at least 55 s.
        ShadowLooper.idleMainLooper(57_500, TimeUnit.MILLISECONDS);
        assertEquals("0.33", text(map, R.id.tvMileage));
        assertEquals(4, mapOf(map).getPoints().size());

        map.findViewById(R.id.tv_pause).performClick();
        ShadowLooper.idleMainLooper();
        // The clock text is read after pausing, so it must match the duration that ends up in the
        // record.
        String clock = text(map, R.id.cm_passtime);
        View lock = map.findViewById(R.id.slideLock);
        float y = lock.getHeight() / 2f;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // Drags across the middle of the slide lock from x = 1 to its full width, with down,
            // move and up, to end the workout; action 0 is ACTION_DOWN.
            lock.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, action == 0 ? 1 : lock.getWidth(), y, 0));
        }
        Intent details = started(SportTrackDetailsActivityImpl.class);
        assertFalse(details.getBooleanExtra("isHistoryEnter", true));
        long id = details.getLongExtra("recordId", -1);
        PathRecord record = DBHelper.getPathRecordById(id);
        assertEquals(333.59, record.getDistance(), 0.001);
        assertTrue(record.getDuration() >= 55);
        assertEquals(MyTimeUtils.formatseconds(record.getDuration()), clock);
        // Pace is seconds per kilometre: the duration divided by 0.33359 km.
        assertEquals(record.getDuration() / 0.33359, record.getPace(), 0.01);
        assertEquals(22, record.getCalory());
        assertEquals(4, DBHelper.getTracksByRecodId(id).size());
        // The upload happens in the background, so the test waits until the server holds the
        // record and then checks its four points.
        until(() -> server.sportRecord(user, id) != null);
        assertEquals(4, server.sportRecord(user, id).getAsJsonArray("posList").size());
        assertTrue(map.isFinishing());
    }

    @Test
    public void detailsShowARecordWithPointsFromTheDatabaseElseFromTheServer() throws Exception {
        login();
        // Unit 1 is miles: 5234 m is 5.234 km × 0.62137 = 3.252, shown as 3.25 with the unit mi.
        MySPUtils.setDistanceUnit(1);
        Date date = new GregorianCalendar(2024, Calendar.MAY, 6, 7, 8).getTime();
        long local = save(2, 5234, date, 22.0, 114.0, 22.001, 114.0, 22.002, 114.0);
        Intent intent = new Intent(app, SportTrackDetailsActivityImpl.class)
                .putExtra("recordId", local).putExtra("isHistoryEnter", false);
        SportTrackDetailsActivityImpl details = Robolectric.buildActivity(SportTrackDetailsActivityImpl.class, intent).setup().get();
        assertEquals(app.getString(R.string.run), text(details, R.id.tv_mode));
        assertEquals("3.25", text(details, R.id.total_km));
        assertEquals("mi", text(details, R.id.km));
        assertEquals("2024-05-06 07:08", text(details, R.id.tv_date));
        assertEquals("Runner", text(details, R.id.tv_name));
        // The pace shown is the stored 360 s formatted as 6'00", not converted to miles.
        assertEquals("6'00\"", text(details, R.id.tv_av_speed));
        assertEquals("00:30:00", text(details, R.id.tv_duration));
        assertEquals("300", text(details, R.id.tv_km_cal));
        assertEquals(3, mapOf(details).getPoints().size());
        nextStartedActivity();
        details.findViewById(R.id.btn_back).performClick();
        // Opened with isHistoryEnter false, back starts the history screen for the record's mode,
        // 2, and finishes the details screen.
        assertEquals(2, started(SportHistoryActivity.class).getIntExtra("mode", 0));
        assertTrue(details.isFinishing());

        // A record is saved locally without points and uploaded with two. Opened from history, the
        // details screen fetches those points from the server for the map and stores them in the
        // database.
        long remote = save(3, 1000, date);
        PathRecord uploaded = new PathRecord(remote, 3, 1000, 300, 300, 20, date);
        uploaded.setPosList(Arrays.asList(new TrackModel(1L, remote, 22.0, 114.0, 1), new TrackModel(2L, remote, 22.01, 114.0, 2)));
        HttpHelper.getInstance().uploadSportRecord(uploaded);
        until(() -> server.sportRecord(user, remote) != null);
        intent = new Intent(app, SportTrackDetailsActivityImpl.class).putExtra("recordId", remote).putExtra("isHistoryEnter", true);
        SportTrackDetailsActivityImpl fetched = Robolectric.buildActivity(SportTrackDetailsActivityImpl.class, intent).setup().get();
        until(() -> mapOf(fetched).getPoints().size() == 2);
        until(() -> DBHelper.getTracksByRecodId(remote).size() == 2);
        fetched.onBackPressed();
        assertTrue(fetched.isFinishing());
        // Opened from history, back only finishes the screen and starts no history screen.
        assertNull(started(SportHistoryActivity.class));
    }

    @Test
    public void historyPagesListTheSpinnersSportByWeekMonthAndYearAndOpenDetails() {
        Calendar yearStart = Calendar.getInstance();
        yearStart.set(yearStart.get(Calendar.YEAR), Calendar.JANUARY, 1, 0, 30, 0);
        Calendar longAgo = Calendar.getInstance();
        longAgo.add(Calendar.YEAR, -2);
        save(2, 3000, new Date());
        save(2, 2000, yearStart.getTime());
        save(2, 9000, longAgo.getTime());
        long walk = save(1, 1000, new Date());
        SportHistoryActivity history = Robolectric.buildActivity(SportHistoryActivity.class,
                new Intent(app, SportHistoryActivity.class).putExtra("mode", 2)).setup().get();
        ViewPager pager = history.findViewById(R.id.viewPager);
        // The week page holds the January 1 run only if the current week began on or before it,
        // and the month page holds it only in January. The year page expects 2, today's run and
        // the January 1 run, leaving out the one from two years ago.
        boolean weekHasJan1 = !MyTimeUtils.getCurWeekFirtDay().after(yearStart.getTime());
        boolean january = Calendar.getInstance().get(Calendar.MONTH) == Calendar.JANUARY;
        int[] expected = {weekHasJan1 ? 2 : 1, january ? 2 : 1, 2};
        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page);
            ShadowLooper.idleMainLooper();
            assertEquals(expected[page], ((ListView) page(pager, page, R.id.lv_history)).getAdapter().getCount());
        }
        // 3000 + 2000 m of running this year gives 5.0 km.
        assertEquals("5.0 km", ((TextView) page(pager, 2, R.id.tv_history_total)).getText().toString());

        ((MaterialSpinner) history.findViewById(R.id.spinner)).getListView().performItemClick(null, 0, 0);
        // Clicking spinner item 0 just before switches the mode to 1, so the year page lists only
        // the 1000 m walk.
        assertEquals(1, history.getSportMode());
        ListView year = (ListView) page(pager, 2, R.id.lv_history);
        assertEquals(1, year.getAdapter().getCount());
        nextStartedActivity();
        year.performItemClick(null, 0, 0);
        Intent details = started(SportTrackDetailsActivityImpl.class);
        assertEquals(walk, details.getLongExtra("recordId", -1));
        assertTrue(details.getBooleanExtra("isHistoryEnter", false));
    }

    private static View page(ViewPager pager, int index, int id) {
        // Reaches a page's views through the fragment the adapter gives for that index.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, index)).getView().findViewById(id);
    }

    @Test
    public void sportSettingsAreSavedAndReadBackAndGoogleMapsNeedsPlayServices() {
        SportSettingsActivity settings = Robolectric.buildActivity(SportSettingsActivity.class).setup().get();
        settings.findViewById(R.id.switch_screen).performClick();
        settings.findViewById(R.id.switch_voice).performClick();
        // Choosing Google Maps without Play Services is refused: the flag stays false, and on
        // reopening the radio_amap choice is the checked one.
        settings.findViewById(R.id.radio_gmap).performClick();
        assertTrue(MySPUtils.isKeepScreen());
        assertTrue(MySPUtils.isVoicePlay());
        assertFalse(MapUtils.isSurpportGoogleService(app));
        assertFalse(MySPUtils.isGoogleMap());

        SportSettingsActivity again = Robolectric.buildActivity(SportSettingsActivity.class).setup().get();
        assertTrue(((CompoundButton) again.findViewById(R.id.switch_screen)).isChecked());
        assertTrue(((CompoundButton) again.findViewById(R.id.switch_voice)).isChecked());
        assertTrue(((CompoundButton) again.findViewById(R.id.radio_amap)).isChecked());
    }

    @Test
    public void distancePaceAndUnitRules() {
        // One degree of latitude on the mean earth radius; a degree of longitude shrinks with cos(lat).
        assertEquals(111195, MapUtils.distance(0, 0, 1, 0), 1);
        assertEquals(55597, MapUtils.distance(60, 0, 60, 1), 1);
        // Pace is split into minutes and seconds, so 395 s is 6'35". formatseconds gives hours,
        // minutes and seconds, so 3725 s is 01:02:05.
        assertEquals("6'35\"", MyTimeUtils.formatPeiSpeed(395));
        assertEquals("0'00\"", MyTimeUtils.formatPeiSpeed(0));
        assertEquals("01:02:05", MyTimeUtils.formatseconds(3725));
        assertEquals("km", UnitConvertUtils.getConvertMileUnite());
        MySPUtils.setDistanceUnit(1);
        // With unit 1, 10 km converts to 6.2137 mi.
        assertEquals(6.2137, UnitConvertUtils.getConvertDist(10), 1e-4);
        assertEquals("mi", UnitConvertUtils.getConvertMileUnite());
    }
}
