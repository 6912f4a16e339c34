/*
 * Draws a bar of equal-length coloured spans, one for each pair of neighbouring tick texts. Each
 * text is written under its span end, and a dot sits where fraction places the value. fraction
 * maps the value linearly within the span whose upper tick first reaches it, so unequal numeric
 * gaps still get equal room on screen. Both setters only store and invalidate; the layout
 * attribute is read once, in the constructor.
 */
package seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.ConvertUtils;

import xfkj.elvalia.R;

/**
 * A bar that shows where a value lies among tick marks: the numeric tick texts (attribute
 * tickMarkTextArray or {@link #setTickMarkTextArray}) are spread evenly along the bar, each span
 * between two of them in its own colour, and a dot marks the value. Without ticks the bar runs
 * from 0 to 100.
 */
public class TickSeekBar extends View {
    /**
     * Spans cycle through these four colours, so a fifth span reuses the first.
     */
    private static final int[] SPAN_COLORS = {0xFF4FA3F7, 0xFF2BB673, 0xFFF5A623, 0xFFE94B3C};
    private final Paint mBar = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDot = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] mTicks = {};
    private float mValue;

    public TickSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TickSeekBar);
        CharSequence[] ticks = a.getTextArray(R.styleable.TickSeekBar_tickMarkTextArray);
        // The strings are copied out before recycling, because the TypedArray must not be used
        // afterwards.
        a.recycle();
        if (ticks != null) {
            mTicks = new String[ticks.length];
            for (int i = 0; i < ticks.length; i++) {
                mTicks[i] = ticks[i].toString();
            }
        }
        mBar.setStrokeWidth(ConvertUtils.dp2px(6));
        mBar.setStrokeCap(Paint.Cap.BUTT);
        mText.setColor(Color.GRAY);
        mText.setTextSize(ConvertUtils.sp2px(12));
        mText.setTextAlign(Paint.Align.CENTER);
        mDot.setColor(Color.DKGRAY);
    }

    public void setTickMarkTextArray(String[] ticks) {
        // A null array becomes empty: the bar then draws one span with no texts, and the value is
        // read on a 0 to 100 scale.
        mTicks = ticks == null ? new String[0] : ticks;
        invalidate();
    }

    public void setValue(float value) {
        mValue = value;
        invalidate();
    }

    /** Where the value lies along the bar, 0 (start) to 1 (end); ticks that are not numbers count as 0. */
    private float fraction() {
        if (mTicks.length < 2) {
            return clamp(mValue / 100f);
        }
        int spans = mTicks.length - 1;
        for (int i = 0; i < spans; i++) {
            float from = number(mTicks[i]);
            float to = number(mTicks[i + 1]);
            // The first span whose upper tick is at least the value wins, and the last span also
            // takes larger values. Ticks 0, 18.5, 24, 28 with value 21 pick span 1: within = (21 −
            // 18.5) / 5.5 ≈ 0.45, so the result is (1 + 0.45) / 3 ≈ 0.48.
            if (mValue <= to || i == spans - 1) {
                // A span whose ends are equal or descending gives 0, so there is no division by
                // zero.
                float within = to > from ? clamp((mValue - from) / (to - from)) : 0;
                return clamp((i + within) / spans);
            }
        }
        return 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getPaddingTop() + getPaddingBottom() + ConvertUtils.dp2px(40);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float dot = ConvertUtils.dp2px(7);
        // The bar ends are inset by the dot radius, so the dot stays inside the view at 0 and at
        // 1.
        float left = getPaddingLeft() + dot;
        float right = getWidth() - getPaddingRight() - dot;
        if (right <= left) {
            return;
        }
        float y = getPaddingTop() + dot;
        // At least one span, so a bar is drawn even with fewer than two ticks.
        int spans = Math.max(1, mTicks.length - 1);
        float step = (right - left) / spans;
        for (int i = 0; i < spans; i++) {
            mBar.setColor(SPAN_COLORS[i % SPAN_COLORS.length]);
            canvas.drawLine(left + i * step, y, left + (i + 1) * step, y, mBar);
        }
        for (int i = 0; i < mTicks.length; i++) {
            // Each text is centred on its tick's x, with its baseline one and a half text sizes
            // below the dot's lower edge.
            canvas.drawText(mTicks[i], left + i * step, y + dot + mText.getTextSize() * 1.5f, mText);
        }
        canvas.drawCircle(left + fraction() * (right - left), y, dot, mDot);
    }

    private static float number(String text) {
        try {
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static float clamp(float value) {
        return Math.max(0, Math.min(1, value));
    }
}
