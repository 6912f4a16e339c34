/*
 * Makes the history page cover the current calendar year, with both bounds from currentPeriod on
 * DAY_OF_YEAR.
 */
package xfkj.elvalia.fragment.sport.history;

import java.util.Calendar;
import java.util.Date;

/**
 * Sport history of the current year.
 */
public class YearFragment extends SportHistoryPageFragment {

    public static YearFragment newInstance() {
        return new YearFragment();
    }

    @Override
    protected Date getPeriodStart() {
        return currentPeriod(Calendar.DAY_OF_YEAR, Calendar.YEAR, false);
    }

    @Override
    protected Date getPeriodEnd() {
        // The start is Jan 1 00:00; adding one year and taking off 1 ms gives Dec 31 23:59:59.999.
        return currentPeriod(Calendar.DAY_OF_YEAR, Calendar.YEAR, true);
    }
}
