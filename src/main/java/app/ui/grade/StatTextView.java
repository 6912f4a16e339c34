package app.ui.grade;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A statistic in two lines: the label given in the layout on top and, below it, the value set
 * with {@link #setBottomFontText(String)} in a larger bold font.
 */
public class StatTextView extends AppCompatTextView {
    private CharSequence mTopText;

    public StatTextView(Context context) {
        super(context);
        init();
    }

    public StatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mTopText = getText();
    }

    /** Shows value under the label. */
    public void setBottomFontText(String value) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(mTopText)) {
            sb.append(mTopText).append('\n');
        }
        int start = sb.length();
        sb.append(value == null ? "" : value);
        sb.setSpan(new RelativeSizeSpan(1.3f), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new StyleSpan(Typeface.BOLD), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(sb);
    }
}
