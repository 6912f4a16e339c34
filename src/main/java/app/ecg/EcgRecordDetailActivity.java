/*
 * Shows one saved ECG record: date, height, weight and heart rate in text fields, and the record's
 * trace drawn into a bitmap. The record arrives as a parcelable "data" extra and its date as
 * millis in "date". LoadTask reloads the trace asset named by the record's key in the background
 * and renders it on the main thread.
 */
package app.ecg;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ArrayUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.seeker.luckychart.model.ECGPointValue;
import com.seeker.luckychart.soft.LuckySoftRenderer;
import com.seeker.luckychart.utils.ChartLogger;

import app.ui.grade.StatTextView;

import java.text.SimpleDateFormat;
import java.util.Locale;

import xfkj.elvalia.R;
import xfkj.elvalia.model.ECGRecordModel;
import xfkj.elvalia.utils.MySPUtils;

public class EcgRecordDetailActivity extends AppCompatActivity {

    private ImageView imageView;
    private StatTextView mTvDate;
    private StatTextView mTvHeight;
    private StatTextView mTvWeight;
    private StatTextView mTvHeartRate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transform_image_layout);
        imageView = findViewById(R.id.image);
        ECGRecordModel data = getIntent().getParcelableExtra("data");

        // Without a "date" extra the current time is shown.
        long dateInMillis = getIntent().getLongExtra("date", TimeUtils.getNowMills());
        mTvDate = findViewById(R.id.tv_date);
        mTvHeight = findViewById(R.id.tv_height);
        mTvWeight = findViewById(R.id.tv_weight);
        mTvHeartRate = findViewById(R.id.tv_heart_rate);
        // Formatted as year/month/day with an English locale.
        mTvDate.setBottomFontText(TimeUtils.millis2String(dateInMillis, new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH)));
        // Height and weight come from stored preferences, not from the record.
        mTvHeight.setBottomFontText("" + MySPUtils.getHeight());
        mTvWeight.setBottomFontText("" + MySPUtils.getWeight());
        mTvHeartRate.setBottomFontText("" + data.getHeartRate());

        new LoadTask().execute();
    }

    private class LoadTask extends AsyncTask<Void, Integer, ECGPointValue[]> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ECGPointValue[] doInBackground(Void... params) {
            // Loads the record's trace, off the main thread.
            ECGRecordModel data = getIntent().getParcelableExtra("data");
            // Loads the asset whose id was stored with the record when it was measured.
            EcgDataLoader loader = new EcgDataLoader(EcgRecordDetailActivity.this, data.getKey());
            return loader.getValues();
        }

        @Override
        protected void onPostExecute(ECGPointValue[] points) {
            // Joins the trace with itself, so the image shows it twice end to end, e.g. 500 points
            // become 1000.
            ECGPointValue[] values = ArrayUtils.add(points, points);
            ChartLogger.d("onPostExecute() called:" + values.length);
            // The points are rendered into a bitmap, which is then set on the image view.
            imageView.setImageBitmap(LuckySoftRenderer.instantiate(
                    EcgRecordDetailActivity.this,
                    values
            ).startRender());
        }
    }
}
