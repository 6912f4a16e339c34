package app.ui.grade;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Shows one vital-sign statistic (average, highest or lowest) with its label.
 */
public class VitalStatView extends AppCompatTextView {

    public VitalStatView(Context context) {
        super(context);
    }

    public VitalStatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VitalStatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
