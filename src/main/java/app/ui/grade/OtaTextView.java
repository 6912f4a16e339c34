/*
 * An AppCompatTextView with no behaviour of its own. Each of its three constructors only passes
 * its arguments to the parent constructor, so layouts can name this class.
 */
package app.ui.grade;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The firmware-upgrade row of the device page.
 */
public class OtaTextView extends AppCompatTextView {

    public OtaTextView(Context context) {
        super(context);
    }

    public OtaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OtaTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
