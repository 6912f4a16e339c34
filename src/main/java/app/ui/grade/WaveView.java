/*
 * Animates a sine wave by redrawing itself. Each onDraw builds a polyline across the width from
 * the current phase, draws it, advances the phase and requests the next frame while the view is
 * shown.
 */
package app.ui.grade;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.ConvertUtils;

/**
 * A sine wave that keeps moving from right to left while the view is shown, as a live pulse
 * line.
 */
public class WaveView extends View {
    /**
     * Phase added per frame, in radians; a full cycle takes 2π / 0.12 ≈ 52 frames.
     */
    private static final float PHASE_STEP = 0.12f;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private float mPhase;

    public WaveView(Context context) {
        super(context);
        init();
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(ConvertUtils.dp2px(2));
        mPaint.setColor(0xFF3D8BFF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // Before layout the size is zero, so nothing is drawn and no next frame is requested.
        if (w <= 0 || h <= 0) {
            return;
        }
        float mid = h / 2f;
        // Example: h 100 with a 6 px stroke gives an amplitude of 32.9, so the wave spans about 17
        // to 83.
        float amplitude = (h - mPaint.getStrokeWidth()) * 0.35f;
        // Two full periods across the width.
        double k = 4 * Math.PI / w;
        mPath.reset();
        mPath.moveTo(0, (float) (mid + amplitude * Math.sin(mPhase)));
        for (int x = 2; x <= w; x += 2) {
            mPath.lineTo(x, (float) (mid + amplitude * Math.sin(k * x + mPhase)));
        }
        canvas.drawPath(mPath, mPaint);
        // Raising the phase moves each crest to a smaller x, which makes the wave travel left. The
        // modulo keeps the value small so float precision holds.
        mPhase = (float) ((mPhase + PHASE_STEP) % (2 * Math.PI));
        // isShown is false when this view or an ancestor is not visible, so a hidden view stops
        // scheduling frames.
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
