/*
 * Adds nothing to AppCompatButton. Its three constructors forward their arguments to the parent,
 * so text, style and click handling come wholly from the layout and the caller.
 */
package app.ui.grade;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The button that starts a watch-face upgrade.
 */
public class UpgradeButton extends AppCompatButton {

    public UpgradeButton(Context context) {
        super(context);
    }

    public UpgradeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UpgradeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
