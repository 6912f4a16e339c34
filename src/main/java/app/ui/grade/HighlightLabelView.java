/*
 * Paints a pill behind the text in onDraw before the text view draws its own content, so the text
 * sits on top. It adds default padding only when none was set.
 */
package app.ui.grade;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.util.ConvertUtils;

/**
 * A label drawn on a rounded "pill" in a light tint of its own text colour.
 */
public class HighlightLabelView extends AppCompatTextView {
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HighlightLabelView(Context context) {
        super(context);
        init();
    }

    public HighlightLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HighlightLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Padding from XML or a style is kept; only an all-zero padding gets 8 dp at the sides and
        // 2 dp at the top and bottom.
        if (getPaddingLeft() == 0 && getPaddingTop() == 0 && getPaddingRight() == 0 && getPaddingBottom() == 0) {
            int h = ConvertUtils.dp2px(8);
            int v = ConvertUtils.dp2px(2);
            setPadding(h, v, h, v);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 15% alpha of the text colour.
        mBgPaint.setColor((getCurrentTextColor() & 0x00FFFFFF) | 0x26000000);
        // A radius of half the height makes the ends fully round; the colour is worked out again
        // on each draw, so a new text colour also retints the pill.
        float r = getHeight() / 2f;
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), r, r, mBgPaint);
        // Called after the background so the text is drawn over it.
        super.onDraw(canvas);
    }
}
