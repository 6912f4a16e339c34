// Stand-in for the YiChip common library's time helper, a private vendor library that no registry
// serves: the one stamp CacheUtil writes before each cached line.
package yqy.yichip.lib_common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /** The current time as month-day hour:minute:second.millis, without the year. */
    public static String curTimeToFormatNoYearMills() {
        return new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
    }
}
