/*
 * Turns a button into a filled circle with centred white text. init clears the default background
 * and sets even padding, and onMeasure squares the view. onDraw paints the circle before the
 * parent draws the text on top.
 */
package app.ui.grade;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatButton;

import com.blankj.utilcode.util.ConvertUtils;

/**
 * The round "start" button of the sport page: its text (the sport's name) in white on a filled
 * circle.
 */
public class SportStartButton extends AppCompatButton {
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SportStartButton(Context context) {
        super(context);
        init();
    }

    public SportStartButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SportStartButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Without clearing it, the default button background would be drawn behind and around the
        // circle.
        setBackground(null);
        int pad = ConvertUtils.dp2px(16);
        setPadding(pad, pad, pad, pad);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setAllCaps(false);
        mCirclePaint.setColor(0xFF2BB673);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Square, so the circle holds the text.
        int size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        // Takes the larger measured side, so 120 × 80 becomes 120 × 120. resolveSize still yields
        // to an exact or smaller parent size, so the result may not be square.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The circle's alpha drops from 255 to 200 while the button is pressed.
        mCirclePaint.setAlpha(isPressed() ? 200 : 255);
        // The radius is half the shorter side, so the circle fits even when the view is not
        // square.
        canvas.drawCircle(cx, cy, Math.min(cx, cy), mCirclePaint);
        super.onDraw(canvas);
    }
}
