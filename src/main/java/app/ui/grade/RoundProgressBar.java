/*
 * Adds a centred percentage label to the parent's ring. onDraw lets the parent draw the ring
 * first, then writes mProgress relative to mMax; both fields are shared with the parent class.
 */
package app.ui.grade;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.blankj.utilcode.util.ConvertUtils;

/**
 * A progress ring with the percentage written in its centre.
 */
public class RoundProgressBar extends CircleProgressView {
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundProgressBar(Context context) {
        super(context);
        init();
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(ConvertUtils.sp2px(20));
        mTextPaint.setColor(0xFF333333);
    }

    /** Sets the value a full ring stands for; the progress is clamped to it. */
    public void setMax(int max) {
        // Kept at least 1 because onDraw divides by it, so setMax(0) stores 1. Setting the current
        // progress again lets the parent clamp it to the new maximum.
        mMax = Math.max(1, max);
        setProgress(mProgress);
    }

    public int getMax() {
        return mMax;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer arithmetic truncates: progress 37 of max 120 gives 3700 / 120 = 30, drawn as
        // "30%".
        String text = (mProgress * 100 / mMax) + "%";
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Ascent is negative and descent positive, so subtracting their half-sum moves the
        // baseline until the middle of the glyphs sits on cy.
        canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2f, mTextPaint);
    }
}
