/*
 * Applies a text size given in sp, converted to pixels, and a color to chosen substrings of a
 * string, then puts the styled result into a TextView. styleText marks the first match of one
 * target. styleTexts finds several targets in order through getSpan, keeps each range and its span
 * objects in a StyleModel, and attaches them all afterwards.
 */
package xfkj.elvalia.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

public class TextStyleUtils {
    public static void styleTexts(TextView textView, int sp, int color, String content, String... targets) {
        List<StyleModel> styleList = new ArrayList<>();
        SpannableStringBuilder builder = new SpannableStringBuilder(content);

        // Each target is searched from the previous match's end, so targets must appear in
        // content in the given order. For example, in "12 km 30 min" with targets "12" and "30",
        // the spans are 0–2 and 6–8. Repeated targets match successive occurrences, adjacent ones
        // included.
        for (int i = 0; i < targets.length; i++) {
            String target = targets[i];
            StyleModel span;
            if (i == 0) {
                span = getSpan(sp, color, content, target, 0);
            } else {
                // Index i - 1 is the previous target's model because exactly one model is added
                // per target.
                span = getSpan(sp, color, content, target, styleList.get(i - 1).getEnd());
            }
            styleList.add(span);
        }
        for (StyleModel model : styleList) {
            // Each range gets its own span objects because a span object is attached only once per
            // Spannable; setting the same object again would move it. EXCLUSIVE_EXCLUSIVE keeps
            // text inserted at either edge unstyled.
            builder.setSpan(model.getAbsoluteSizeSpan(), model.getStart(), model.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(model.getForegroundColorSpan(), model.getStart(), model.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(builder);
    }

    /**
     * @param sp       仅限于sp单位
     * @param target   要设置的目标文字
     */
    public static void styleText(TextView textView, int sp, int color, String content, String target) {
        // Only the first occurrence is styled; for example, "12 km" with target "km" gives start 3
        // and end 5. The target must occur in content, or start is -1 and the range is invalid.
        int start = content.indexOf(target);
        int end = start + target.length();
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        // sp2px is needed because AbsoluteSizeSpan with a single int argument takes pixels.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(ConvertUtils.sp2px(sp));
        builder.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(sizeSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }

    public static StyleModel getSpan(int sp, int color, String content, String target, int startIndex) {
        // startIndex lets callers skip earlier matches; the returned end is exclusive, so it can
        // serve directly as the next search start.
        int start = content.indexOf(target, startIndex);
        int end = start + target.length();
        return new StyleModel(new ForegroundColorSpan(color), new AbsoluteSizeSpan(ConvertUtils.sp2px(sp)), start, end);
    }

    private static class StyleModel {
        int start;
        int end;
        private ForegroundColorSpan foregroundColorSpan;
        private AbsoluteSizeSpan absoluteSizeSpan;

        public StyleModel(ForegroundColorSpan foregroundColorSpan, AbsoluteSizeSpan absoluteSizeSpan, int start, int end) {
            this.foregroundColorSpan = foregroundColorSpan;
            this.absoluteSizeSpan = absoluteSizeSpan;
            this.start = start;
            this.end = end;
        }

        public AbsoluteSizeSpan getAbsoluteSizeSpan() {
            return absoluteSizeSpan;
        }

        public int getEnd() {
            return end;
        }

        public ForegroundColorSpan getForegroundColorSpan() {
            return foregroundColorSpan;
        }

        public int getStart() {
            return start;
        }
    }
}
