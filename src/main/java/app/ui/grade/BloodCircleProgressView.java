package app.ui.grade;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The progress ring of a blood-pressure measurement: a red ring with the percentage in its
 * centre.
 */
public class BloodCircleProgressView extends RoundProgressBar {

    public BloodCircleProgressView(Context context) {
        super(context);
        init();
    }

    public BloodCircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BloodCircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mArcPaint.setColor(0xFFE84C3D);
        mTrackPaint.setColor(0xFFFBE3E1);
    }
}
