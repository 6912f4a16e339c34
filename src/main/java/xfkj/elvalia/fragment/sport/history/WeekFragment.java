/*
 * Makes the history page cover the current week, taking both bounds from MyTimeUtils rather than
 * from currentPeriod.
 */
package xfkj.elvalia.fragment.sport.history;

import java.util.Date;

import xfkj.elvalia.utils.MyTimeUtils;

/**
 * Sport history of the current week (Monday to Sunday).
 */
public class WeekFragment extends SportHistoryPageFragment {

    public static WeekFragment newInstance() {
        return new WeekFragment();
    }

    @Override
    protected Date getPeriodStart() {
        return MyTimeUtils.getCurWeekFirtDay();
    }

    @Override
    protected Date getPeriodEnd() {
        // Here the end is computed from now, passed in as a fresh Date.
        return MyTimeUtils.getCurWeekLastDay(new Date());
    }
}
