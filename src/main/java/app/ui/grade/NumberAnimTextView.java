/*
 * Runs one ValueAnimator at a time. Each new number cancels the running animator and starts from
 * whatever text is shown at that moment, and the animator is also cancelled when the view leaves
 * its window.
 */
package app.ui.grade;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Shows a number that counts up (or down) from the number shown before to the new one.
 */
public class NumberAnimTextView extends AppCompatTextView {
    private static final long DURATION = 800;
    private ValueAnimator mAnimator;

    public NumberAnimTextView(Context context) {
        super(context);
    }

    public NumberAnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberAnimTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Animates the text to number, keeping its decimal places (e.g. "3.50" counts as 0.00, ...,
     * 3.50). Text that is not a number is shown at once.
     */
    public void setNumberString(final String number) {
        if (mAnimator != null) {
            // Cancelling first keeps the old animator's listener from writing over the new
            // animation's text.
            mAnimator.cancel();
        }
        final BigDecimal to;
        try {
            // A null number throws NullPointerException here, which the catch also takes, so
            // setText(null) leaves the field empty.
            to = new BigDecimal(number.trim());
        } catch (RuntimeException e) {
            setText(number);
            return;
        }
        BigDecimal from;
        try {
            // Starting from the current text means a value caught mid-animation becomes the new
            // start; text that will not parse starts from zero.
            from = new BigDecimal(getText().toString().trim());
        } catch (RuntimeException e) {
            from = BigDecimal.ZERO;
        }
        // The decimal places come from the target only; e.g. going from 1.234 to 2.5 shows one
        // decimal throughout.
        final int scale = Math.max(0, to.scale());
        final float start = from.floatValue();
        // Floats can lose digits on large or long numbers, so the last frame shows the exact
        // target text instead of the rounded float.
        final float end = to.floatValue();
        mAnimator = ValueAnimator.ofFloat(start, end);
        mAnimator.setDuration(DURATION);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(animation -> {
            float v = (float) animation.getAnimatedValue();
            setText(BigDecimal.valueOf(v).setScale(scale, RoundingMode.HALF_UP).toPlainString());
            if (animation.getAnimatedFraction() >= 1f) {
                setText(to.toPlainString());
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            // Stops further text updates to a view that is no longer attached.
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
