/*
 * Draws a rounded track as tall as the view, with a white thumb mThumbOffset pixels from the left.
 * onTouchEvent owns all thumb state: a down on the thumb starts a drag and moves clamp the offset
 * to 0..maxOffset. Up or cancel decides whether the end was reached, then snaps the thumb back to
 * 0.
 */
package lock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A "slide to confirm" bar: the round thumb must be dragged from the left end to the right end.
 * Letting go earlier moves it back; reaching the end calls the listener once and resets the thumb.
 */
public class SlideLockView extends View {
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTrackRect = new RectF();
    private float mThumbOffset;
    /**
     * True only between a down that landed on the thumb and the next up or cancel.
     */
    private boolean mDragging;
    /**
     * The finger's distance from the thumb's left edge at touch-down, so the thumb keeps the same
     * grip point while it moves.
     */
    private float mDownX;
    private OnLockListener mListener;

    public SlideLockView(Context context) {
        this(context, null);
    }

    public SlideLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrackPaint.setColor(0x66000000);
        mThumbPaint.setColor(Color.WHITE);
    }

    public void setOnLockListener(OnLockListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Preferred height of 56 dp; the thumb's size follows the height the view actually gets.
        int height = (int) (56 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float thumbRadius() {
        return getHeight() / 2f;
    }

    private float maxOffset() {
        // Right-most thumb travel, the width minus the diameter: 300 × 56 px gives 244. It is 0
        // when the view is narrower than the thumb.
        return Math.max(0, getWidth() - 2 * thumbRadius());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = thumbRadius();
        mTrackRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(mTrackRect, r, r, mTrackPaint);
        canvas.drawCircle(r + mThumbOffset, r, r * 0.85f, mThumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch on the thumb starts a slide.
                mDragging = event.getX() <= mThumbOffset + 2 * thumbRadius();
                mDownX = event.getX() - mThumbOffset;
                // Returning false for a down off the thumb means no further events of that gesture
                // reach this view.
                return mDragging;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    mThumbOffset = Math.min(maxOffset(), Math.max(0, event.getX() - mDownX));
                    invalidate();
                }
                return mDragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mThumbOffset = Math.min(maxOffset(), Math.max(0, event.getX() - mDownX));
                    // Only a finished lift at 95% of the travel or more unlocks, e.g. 231.8 px of
                    // 244. A cancel never unlocks.
                    boolean unlocked = event.getActionMasked() == MotionEvent.ACTION_UP
                            && maxOffset() > 0 && mThumbOffset >= maxOffset() * 0.95f;
                    mDragging = false;
                    // The thumb is reset before the listener runs, so the listener sees the bar
                    // back at its start.
                    mThumbOffset = 0;
                    invalidate();
                    if (unlocked && mListener != null) {
                        mListener.onOpenLockSuccess();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Told when the thumb was slid all the way.
     */
    public interface OnLockListener {
        void onOpenLockSuccess();
    }
}
