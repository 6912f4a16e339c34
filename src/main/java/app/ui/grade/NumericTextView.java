package app.ui.grade;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Shows a number. Digits use tabular (equal-width) figures, so a changing value does not make
 * the text jump sideways.
 */
public class NumericTextView extends AppCompatTextView {

    public NumericTextView(Context context) {
        super(context);
        init();
    }

    public NumericTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NumericTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setFontFeatureSettings("tnum");
    }
}
