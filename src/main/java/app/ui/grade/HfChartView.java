/*
 * Keeps its own list of values and rebuilds the whole chart on each draw. onDraw finds the
 * smallest and largest value, maps each index to an x and each value to a y inside the padded
 * area, and builds one path while drawing the dots. setValues is the only way data gets in, and
 * each call invalidates.
 */
package app.ui.grade;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A line chart of the values given with {@link #setValues(List)}: the points are spread evenly
 * across the width and scaled between the smallest and largest value, joined by a line, with a
 * dot on each point and a base line below.
 */
public class HfChartView extends View {
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    /**
     * Holds a copy, so changes to the caller's list are not drawn until setValues is called again.
     */
    private final List<Integer> mValues = new ArrayList<>();

    public HfChartView(Context context) {
        super(context);
        init();
    }

    public HfChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HfChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(ConvertUtils.dp2px(2));
        mLinePaint.setColor(0xFFE84C3D);
        mDotPaint.setColor(0xFFE84C3D);
        mAxisPaint.setStrokeWidth(ConvertUtils.dp2px(1));
        mAxisPaint.setColor(0xFFCCCCCC);
    }

    /** Replaces the values drawn; null clears the chart. */
    public void setValues(List<Integer> values) {
        mValues.clear();
        if (values != null) {
            mValues.addAll(values);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 300 by 160 dp when the parent does not fix the size.
        setMeasuredDimension(resolveSize(ConvertUtils.dp2px(300), widthMeasureSpec),
                resolveSize(ConvertUtils.dp2px(160), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float dot = ConvertUtils.dp2px(3);
        // The drawing area is inset by the dot radius as well as the padding, so dots at the
        // extremes are not cut off at the view edge.
        float left = getPaddingLeft() + dot;
        float top = getPaddingTop() + dot;
        float right = getWidth() - getPaddingRight() - dot;
        float bottom = getHeight() - getPaddingBottom() - dot;
        // The base line is drawn before the empty check, so an empty chart still shows it.
        canvas.drawLine(left, bottom, right, bottom, mAxisPaint);
        int n = mValues.size();
        // Nothing more is drawn when there are no values or when the padding leaves no room.
        if (n == 0 || right <= left || bottom <= top) {
            return;
        }
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (Integer v : mValues) {
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        // The range is the spread of the values; e.g. values 60, 80 and 100 give range 40, and 80
        // lands halfway between bottom and top.
        float range = max - min;
        // With one value the step stays 0 and the point is centred across the width; otherwise the
        // first and last points sit on the left and right edges.
        float step = n > 1 ? (right - left) / (n - 1) : 0;
        mPath.reset();
        for (int i = 0; i < n; i++) {
            float x = n > 1 ? left + i * step : (left + right) / 2f;
            // Equal values sit in the middle of the height.
            float y = range == 0 ? (top + bottom) / 2f : bottom - (mValues.get(i) - min) / range * (bottom - top);
            if (i == 0) {
                mPath.moveTo(x, y);
            } else {
                mPath.lineTo(x, y);
            }
            // Each dot is drawn as its point is reached and the path is drawn after the loop, so
            // the line lies on top of the dots.
            canvas.drawCircle(x, y, dot, mDotPaint);
        }
        canvas.drawPath(mPath, mLinePaint);
    }
}
