package xfkj.elvalia.fragment.sport.history;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.sport.SportHistoryActivity;
import app.sport.SportTrackDetailsActivityImpl;

import xfkj.elvalia.R;
import xfkj.elvalia.base.NewBaseFragment;
import xfkj.elvalia.db.DBHelper;
import xfkj.elvalia.model.motion.PathRecord;
import xfkj.elvalia.utils.MyTimeUtils;
import xfkj.elvalia.utils.NumberUtils;
import xfkj.elvalia.utils.UnitConvertUtils;

/**
 * A page of the sport history: the saved workouts of one sport in the current period (week,
 * month or year), newest first, under their total distance. A workout opens its details.
 * setData takes the sport (Integer 1 walk, 2 run, 3 bike); until then the history screen's
 * spinner gives it.
 */
public abstract class SportHistoryPageFragment extends NewBaseFragment {
    private TextView mTvTotal;
    private ListView mListView;
    private int mMode;
    private final List<PathRecord> mRecords = new ArrayList<>();

    /**
     * Start of the current period.
     */
    protected abstract Date getPeriodStart();

    /**
     * End (inclusive) of the current period.
     */
    protected abstract Date getPeriodEnd();

    /**
     * The first millisecond of the current period (the day field set to 1), or with end its last:
     * e.g. DAY_OF_MONTH with MONTH for this month.
     */
    protected static Date currentPeriod(int dayField, int periodField, boolean end) {
        Calendar c = Calendar.getInstance();
        c.set(dayField, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (end) {
            c.add(periodField, 1);
            c.add(Calendar.MILLISECOND, -1);
        }
        return c.getTime();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sport_history_page;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mTvTotal = findViewById(R.id.tv_history_total);
        mListView = findViewById(R.id.lv_history);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (mMode == 0 && getActivity() instanceof SportHistoryActivity) {
            mMode = ((SportHistoryActivity) getActivity()).getSportMode();
        }
        loadRecords();
    }

    @Override
    public void initListener() {
        mListView.setOnItemClickListener((parent, view, position, id) ->
                SportTrackDetailsActivityImpl.start(mContext, mRecords.get(position).getId(), true));
    }

    @Override
    public void onResume() {
        super.onResume();
        loadRecords();
    }

    @Override
    public void setData(Object obj) {
        if (obj instanceof Integer) {
            mMode = (Integer) obj;
            loadRecords();
        }
    }

    private void loadRecords() {
        if (mListView == null || mMode == 0) {
            return;
        }
        mRecords.clear();
        mRecords.addAll(DBHelper.getPathRecords(mMode, getPeriodStart(), getPeriodEnd()));
        String unit = UnitConvertUtils.getConvertMileUnite();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        List<String> rows = new ArrayList<>();
        double metres = 0;
        for (PathRecord record : mRecords) {
            metres += record.getDistance();
            rows.add(TimeUtils.date2String(record.getDate(), format) + "   " + toDistance(record.getDistance())
                    + " " + unit + "   " + MyTimeUtils.formatseconds(record.getDuration()));
        }
        mTvTotal.setText(toDistance(metres) + " " + unit);
        mListView.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, rows));
    }

    private static double toDistance(double metres) {
        return NumberUtils.keepPrecision(UnitConvertUtils.getConvertDist(metres / 1000.0), 2);
    }
}
