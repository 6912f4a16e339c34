/*
 * An AppCompatEditText whose every constructor ends in init. init installs the shared
 * PasswordTransformationMethod, so typed characters display masked while getText still returns the
 * real text.
 */
package app.ui.grade;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText for a password: what is typed is shown masked.
 */
public class PasswordEditText extends AppCompatEditText {

    public PasswordEditText(Context context) {
        super(context);
        init();
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs after the parent constructor has applied the layout's attributes, so it replaces any
     * transformation method they set.
     */
    private void init() {
        setTransformationMethod(PasswordTransformationMethod.getInstance());
    }
}
