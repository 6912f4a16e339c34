/*
 * Makes the history page cover the current calendar month, from its first midnight to its last
 * millisecond.
 */
package xfkj.elvalia.fragment.sport.history;

import java.util.Calendar;
import java.util.Date;

/**
 * Sport history of the current month.
 */
public class MonthFragment extends SportHistoryPageFragment {

    public static MonthFragment newInstance() {
        return new MonthFragment();
    }

    @Override
    protected Date getPeriodStart() {
        return currentPeriod(Calendar.DAY_OF_MONTH, Calendar.MONTH, false);
    }

    @Override
    protected Date getPeriodEnd() {
        // In April the start is April 1 00:00; adding one month gives May 1, and taking off 1 ms
        // gives April 30 23:59:59.999.
        return currentPeriod(Calendar.DAY_OF_MONTH, Calendar.MONTH, true);
    }
}
