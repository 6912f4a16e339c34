/*
 * Draws a ring whose arc follows mProgress over mMax. setProgress clamps, stores and invalidates,
 * and onDraw fits the circle into the padded content area on every draw. The paints and the two
 * ints are protected, so a subclass can recolour or rescale the ring after init has run.
 */
package app.ui.grade;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.ConvertUtils;

/**
 * A progress ring: a grey track circle and, from 12 o'clock clockwise, an arc for the progress
 * out of the maximum (100 unless changed by a subclass).
 */
public class CircleProgressView extends View {
    protected final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    protected int mMax = 100;
    protected int mProgress;

    public CircleProgressView(Context context) {
        super(context);
        init();
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Both paints share one 8 dp stroke, which onDraw relies on when it subtracts the arc's
        // width to size the circle.
        float stroke = ConvertUtils.dp2px(8);
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(stroke);
        mTrackPaint.setColor(0xFFE6E6E6);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(stroke);
        // Round caps make each end of the arc stick out by half the stroke past its start and end
        // angles.
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setColor(0xFF2BB673);
    }

    /** Sets the progress, clamped to 0..max, and redraws the arc. */
    public void setProgress(int progress) {
        // Clamped against mMax as it is now; changing mMax later does not re-clamp a stored
        // progress.
        mProgress = Math.max(0, Math.min(progress, mMax));
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The stroke is subtracted so the ring's outer edge fits the smaller side; e.g. a 200 by
        // 150 content area with a 24 px stroke gives radius 63, centred at 100, 75 plus the
        // padding.
        float radius = (Math.min(w, h) - mArcPaint.getStrokeWidth()) / 2f;
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawCircle(cx, cy, radius, mTrackPaint);
        // A max of zero would divide by zero, so it draws only the track, as zero progress does;
        // e.g. 25 of 100 sweeps 90 degrees.
        if (mMax > 0 && mProgress > 0) {
            canvas.drawArc(mOval, -90f, 360f * mProgress / mMax, false, mArcPaint);
        }
    }
}
