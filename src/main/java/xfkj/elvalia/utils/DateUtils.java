package xfkj.elvalia.utils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Date helpers.
 */
public class DateUtils {

    /**
     * The current local time split into the keys year, month (1-12), day, hour (0-23), minute and
     * second.
     */
    public static Map<String, Integer> getDate() {
        Calendar calendar = Calendar.getInstance();
        Map<String, Integer> date = new HashMap<>();
        date.put("year", calendar.get(Calendar.YEAR));
        date.put("month", calendar.get(Calendar.MONTH) + 1);
        date.put("day", calendar.get(Calendar.DAY_OF_MONTH));
        date.put("hour", calendar.get(Calendar.HOUR_OF_DAY));
        date.put("minute", calendar.get(Calendar.MINUTE));
        date.put("second", calendar.get(Calendar.SECOND));
        return date;
    }
}
