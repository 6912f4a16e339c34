/*
 * A MaterialSpinner whose three constructors pass their arguments unchanged to the library's
 * matching ones, so the view can be built in code or inflated from XML, with or without a default
 * style attribute.
 */
package spinner;

import android.content.Context;
import android.util.AttributeSet;

import com.jaredrummler.materialspinner.MaterialSpinner;

/**
 * The sport picker of the history screen (walk, run, bike).
 */
public class CustomSpinner extends MaterialSpinner {

    public CustomSpinner(Context context) {
        super(context);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
