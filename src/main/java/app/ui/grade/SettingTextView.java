/*
 * Adds nothing to AppCompatTextView. Its three constructors forward context, attributes and
 * default style unchanged, so the view looks and acts as the layout's attributes and styles set
 * it.
 */
package app.ui.grade;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text row of the settings and title bars.
 */
public class SettingTextView extends AppCompatTextView {

    public SettingTextView(Context context) {
        super(context);
    }

    public SettingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
