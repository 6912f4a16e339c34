/*
 * Adds no behaviour to AppCompatTextView: its three constructors only forward context, attributes
 * and default style to the superclass, so it measures, styles and draws exactly like a plain text
 * view.
 */
package app.ui.grade;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Shows an average value with its label.
 */
public class AverageValueView extends AppCompatTextView {

    public AverageValueView(Context context) {
        super(context);
    }

    public AverageValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AverageValueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
