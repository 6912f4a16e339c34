/*
 * Draws a battery gauge from one stored level. setPower clamps and stores it and asks for a
 * redraw, and onDraw works out every shape from the current width and height, so the icon scales
 * to whatever size the layout gives it.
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
 * A battery icon: an outlined body with a cap on the right, filled from the left for the level
 * (0 to 100). The fill is red at 20 or below, green above.
 */
public class BatteryView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mPower;

    public BatteryView(Context context) {
        super(context);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets the battery level in percent, clamped to 0..100, and redraws. */
    public void setPower(int power) {
        mPower = Math.max(0, Math.min(100, power));
        invalidate();
    }

    public int getPower() {
        return mPower;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 26 by 12 dp when the parent leaves the size free; resolveSize keeps an exact
        // size or caps the request at an AT_MOST limit.
        setMeasuredDimension(resolveSize(ConvertUtils.dp2px(26), widthMeasureSpec),
                resolveSize(ConvertUtils.dp2px(12), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // The stroke is a twelfth of the height but at least 1 px, and the cap takes a twelfth of
        // the width; e.g. a view 78 px wide and 36 px tall gets a 3 px stroke and a 6.5 px cap.
        float stroke = Math.max(1f, h / 12f);
        float capW = w / 12f;
        float bodyRight = w - capW;
        float r = h / 6f;
        // Body outline.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(0xFF666666);
        // The outline is inset by half the stroke so its outer edge stays inside the view bounds.
        mRect.set(stroke / 2, stroke / 2, bodyRight - stroke / 2, h - stroke / 2);
        canvas.drawRoundRect(mRect, r, r, mPaint);
        // Cap.
        mPaint.setStyle(Paint.Style.FILL);
        // The cap keeps the grey colour set for the outline and only switches to fill, covering
        // the middle 40% of the height.
        mRect.set(bodyRight, h * 0.3f, w, h * 0.7f);
        canvas.drawRect(mRect, mPaint);
        // Level.
        float gap = stroke * 2;
        // The level is inset two strokes from each side; e.g. at 78 by 36: gap 6, bodyRight 71.5,
        // full width 59.5, so level 50 fills from 6 to 35.75.
        float fullWidth = bodyRight - 2 * gap;
        // At level 0, or when the view is too narrow for any fill, only the empty outline and cap
        // are drawn.
        if (mPower > 0 && fullWidth > 0) {
            mPaint.setColor(mPower <= 20 ? 0xFFE84C3D : 0xFF2BB673);
            mRect.set(gap, gap, gap + fullWidth * mPower / 100f, h - gap);
            canvas.drawRect(mRect, mPaint);
        }
    }
}
