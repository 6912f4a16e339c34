package xfkj.elvalia.fragment.sport.preview;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import xfkj.elvalia.R;
import xfkj.elvalia.base.NewBaseFragment;
import xfkj.elvalia.db.DBHelper;
import xfkj.elvalia.model.motion.PathRecord;
import xfkj.elvalia.model.sever.reponse.WeatherResponse;
import xfkj.elvalia.utils.NumberUtils;
import xfkj.elvalia.utils.UnitConvertUtils;

/**
 * A page of the home sport tab: the total distance of its sport from the saved workouts (read
 * again on every resume) and the weather handed in by setData, or else the last one saved.
 */
public abstract class SportPreviewFragment extends NewBaseFragment implements PreviewDataContrl {
    private TextView mTvTotalKm;
    private TextView mTvUnit;
    private TextView mTvWeather;
    private WeatherResponse mWeather;

    /**
     * 1 walk, 2 run, 3 bike.
     */
    protected abstract int getSportMode();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sport_preview;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mTvTotalKm = findViewById(R.id.tv_preview_total_km);
        mTvUnit = findViewById(R.id.tv_preview_unit);
        mTvWeather = findViewById(R.id.tv_preview_weather);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (mWeather == null) {
            mWeather = DBHelper.getWeather();
        }
        showWeather();
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onResume() {
        super.onResume();
        mTvTotalKm.setText(String.valueOf(getTotalKm()));
        mTvUnit.setText(UnitConvertUtils.getConvertMileUnite());
    }

    @Override
    public double getTotalKm() {
        double metres = 0;
        for (PathRecord record : DBHelper.getPathRecords(getSportMode(), null, null)) {
            metres += record.getDistance();
        }
        return NumberUtils.keepPrecision(UnitConvertUtils.getConvertDist(metres / 1000.0), 2);
    }

    /**
     * Takes a {@link WeatherResponse}; anything else is ignored. It is shown once the page's view
     * exists.
     */
    @Override
    public void setData(Object obj) {
        if (obj instanceof WeatherResponse) {
            mWeather = (WeatherResponse) obj;
            showWeather();
        }
    }

    private void showWeather() {
        if (mTvWeather == null || mWeather == null) {
            return;
        }
        List<String> parts = new ArrayList<>();
        if (!TextUtils.isEmpty(mWeather.getCity())) {
            parts.add(mWeather.getCity());
        }
        if (!TextUtils.isEmpty(mWeather.getWeather())) {
            parts.add(mWeather.getWeather());
        }
        parts.add(mWeather.getTemperature() + "°C");
        mTvWeather.setText(TextUtils.join("  ", parts));
    }
}
