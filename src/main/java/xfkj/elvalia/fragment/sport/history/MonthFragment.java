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

    private static Calendar periodStart() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    @Override
    protected Date getPeriodStart() {
        return periodStart().getTime();
    }

    @Override
    protected Date getPeriodEnd() {
        Calendar c = periodStart();
        c.add(Calendar.MONTH, 1);
        c.add(Calendar.MILLISECOND, -1);
        return c.getTime();
    }
}
