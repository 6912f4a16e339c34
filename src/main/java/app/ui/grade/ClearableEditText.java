package app.ui.grade;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * An EditText with a clear icon at its end. The icon shows while the field has focus and text,
 * and tapping it empties the field, unless clearing was turned off with
 * {@link #setDisableClear(boolean)} or the field is disabled.
 */
public class ClearableEditText extends AppCompatEditText {
    private Drawable mClearIcon;
    private boolean mDisableClear;

    public ClearableEditText(Context context) {
        super(context);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mClearIcon = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
        if (mClearIcon != null) {
            int size = (int) (getTextSize() * 1.2f);
            mClearIcon.setBounds(0, 0, size, size);
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
    }

    /** Sets the text (null gives an empty field) and puts the cursor at its end. */
    public void setTextEx(String text) {
        setText(text == null ? "" : text);
        setSelection(length());
    }

    /** With true the clear icon is hidden and tapping its place no longer empties the field. */
    public void setDisableClear(boolean disable) {
        mDisableClear = disable;
        updateClearIcon();
    }

    private boolean isClearShown() {
        return mClearIcon != null && !mDisableClear && isEnabled() && hasFocus() && length() > 0;
    }

    private void updateClearIcon() {
        if (mClearIcon == null) {
            return;
        }
        Drawable[] d = getCompoundDrawablesRelative();
        Drawable end = isClearShown() ? mClearIcon : null;
        if (d[2] != end) {
            setCompoundDrawablesRelative(d[0], d[1], end, d[3]);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isClearShown() && event.getAction() == MotionEvent.ACTION_UP) {
            int iconWidth = mClearIcon.getBounds().width() + getCompoundDrawablePadding();
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            boolean onIcon = rtl
                    ? event.getX() <= getPaddingLeft() + iconWidth
                    : event.getX() >= getWidth() - getPaddingRight() - iconWidth;
            if (onIcon) {
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
