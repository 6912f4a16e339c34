package xfkj.elvalia.utils;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time formatting for sport records and week bounds (weeks start on Monday).
 */
public class MyTimeUtils {

    /**
     * A pace in seconds per kilometre as minutes and seconds, e.g. 395 gives 6'35".
     */
    public static String formatPeiSpeed(double secondsPerKm) {
        long seconds = Math.round(Math.max(0, secondsPerKm));
        return String.format(Locale.ENGLISH, "%d'%02d\"", seconds / 60, seconds % 60);
    }

    /**
     * A duration in seconds as HH:mm:ss, e.g. 3725 gives 01:02:05.
     */
    public static String formatseconds(long seconds) {
        long s = Math.max(0, seconds);
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    /**
     * Monday 00:00:00.000 of the current week.
     */
    public static Date getCurWeekFirtDay() {
        return weekStart(new Date()).getTime();
    }

    /**
     * Sunday 23:59:59.999 of the week holding date.
     */
    public static Date getCurWeekLastDay(Date date) {
        Calendar c = weekStart(date);
        c.add(Calendar.DAY_OF_MONTH, 7);
        c.add(Calendar.MILLISECOND, -1);
        return c.getTime();
    }

    private static Calendar weekStart(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Days since Monday: Monday 0 ... Sunday 6.
        int sinceMonday = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        c.add(Calendar.DAY_OF_MONTH, -sinceMonday);
        return c;
    }
}
