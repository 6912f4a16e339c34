// Stand-in for the LuckyChart library (com.seeker.luckychart), which no registry serves: an ECG
// monitor view. While resumed it asks its callback for the next points about 60 times a second
// and draws the last screenful of the points it was given, one band per line.
package com.seeker.luckychart.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.seeker.luckychart.model.ECGPointValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ECGChartView extends View {

    private static final long FRAME_MS = 16;
    /** Points shown across the width. */
    private static final int CAPACITY = 500;
    /** Millivolts from the middle of a band to its edge. */
    private static final float HALF_RANGE_MV = 2;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ECGRenderStrategy mStrategy = new ECGRenderStrategy();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private ChartData mChartData;
    private FrameRenderCallback mCallback;
    private boolean mRunning;

    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            if (mCallback != null) {
                mCallback.onPrepareNextFrame(SystemClock.uptimeMillis());
            }
            invalidate();
            mHandler.postDelayed(this, FRAME_MS);
        }
    };

    public ECGChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mPaint.setColor(Color.rgb(0, 150, 80));
    }

    /** Sets up empty lines; the two style flags of the library are not modelled (one look only). */
    public void initDefaultChartData(boolean grid, boolean smooth) {
        mChartData = new ChartData(mStrategy.getEcgLineCount());
    }

    public ChartData getChartData() {
        return mChartData;
    }

    public ECGRenderStrategy getECGRenderStrategy() {
        return mStrategy;
    }

    public void setFrameRenderCallback(FrameRenderCallback callback) {
        mCallback = callback;
    }

    /** Appends points[i] to line i; lines beyond the chart's count are dropped. */
    public void updatePointsToRender(ECGPointValue[]... points) {
        if (mChartData == null) {
            return;
        }
        for (int i = 0; i < points.length && i < mChartData.lines.size(); i++) {
            List<ECGPointValue> line = mChartData.lines.get(i);
            line.addAll(Arrays.asList(points[i]));
            if (line.size() > CAPACITY) {
                line.subList(0, line.size() - CAPACITY).clear();
            }
        }
    }

    /** Starts the frame loop. */
    public void onResume() {
        mRunning = true;
        mHandler.removeCallbacks(mFrame);
        mHandler.post(mFrame);
    }

    /** Stops the frame loop. */
    public void onPause() {
        mRunning = false;
        mHandler.removeCallbacks(mFrame);
    }

    @Override
    protected void onDetachedFromWindow() {
        onPause();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mChartData == null || mChartData.lines.isEmpty()) {
            return;
        }
        float band = getHeight() / (float) mChartData.lines.size();
        float dx = getWidth() / (float) CAPACITY;
        for (int l = 0; l < mChartData.lines.size(); l++) {
            List<ECGPointValue> line = mChartData.lines.get(l);
            float mid = band * l + band / 2;
            mPath.reset();
            for (int i = 0; i < line.size(); i++) {
                float y = mid - line.get(i).getCoorY() / HALF_RANGE_MV * band / 2;
                if (i == 0) {
                    mPath.moveTo(0, y);
                } else {
                    mPath.lineTo(i * dx, y);
                }
            }
            canvas.drawPath(mPath, mPaint);
        }
    }

    /** Called on the main thread before each frame is drawn. */
    public interface FrameRenderCallback {
        void onPrepareNextFrame(long frameTimeMillis);
    }

    /** How the chart lays out its lines. */
    public static class ECGRenderStrategy {
        public int getEcgLineCount() {
            return 1;
        }
    }

    /** The points each line currently shows, oldest first. */
    public static class ChartData {
        private final List<List<ECGPointValue>> lines = new ArrayList<>();

        ChartData(int lineCount) {
            for (int i = 0; i < lineCount; i++) {
                lines.add(new ArrayList<ECGPointValue>());
            }
        }

        public List<ECGPointValue> getLine(int index) {
            return lines.get(index);
        }
    }
}
