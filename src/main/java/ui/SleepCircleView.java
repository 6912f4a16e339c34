package ui;

import android.content.Context;
import android.util.AttributeSet;

import app.ui.grade.CircleProgressView;

/**
 * The ring around the night's total sleep time: a progress ring drawn in the sleep colour.
 */
public class SleepCircleView extends CircleProgressView {

    public SleepCircleView(Context context) {
        super(context);
        mArcPaint.setColor(0xFF6A5ACD);
    }

    public SleepCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mArcPaint.setColor(0xFF6A5ACD);
    }

    public SleepCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mArcPaint.setColor(0xFF6A5ACD);
    }
}
