/*
 * Builds the loading view in code: a dark rounded box holding a spinner and an optional white
 * message. The Builder shows the dialog at once and, when given a timeout, queues the instance's
 * own dismiss Runnable on the main looper. dismiss cancels that pending timeout and only closes a
 * dialog that is still showing, so a manual close, a timed close and a repeated close can happen
 * in any order.
 */
package xfkj.elvalia.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;

/**
 * A small loading dialog (spinner and message) made by its {@link Builder}, which shows it and
 * closes it by itself after a timeout.
 */
public class LoadingDailog extends Dialog {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept as one Runnable instance so that removeCallbacks in dismiss can find and cancel the
     * exact callback that postDelayed queued.
     */
    private final Runnable mTimeout = this::dismiss;

    public LoadingDailog(Context context) {
        super(context);
    }

    @Override
    public void dismiss() {
        // Cancelling first keeps a queued timeout from firing after an early close; the isShowing
        // check turns a second dismiss into a no-op.
        mHandler.removeCallbacks(mTimeout);
        if (isShowing()) {
            super.dismiss();
        }
    }

    public static class Builder {
        private final Context context;
        private String message;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Shows the dialog, with the message when isShowMessage, and closes it after timeoutMs
         * (not at all when 0 or less).
         */
        public LoadingDailog create(boolean isShowMessage, int timeoutMs) {
            // 16 dp is used as the padding on all sides, and half of it, 8 dp, as the corner
            // radius.
            int pad = ConvertUtils.dp2px(16);
            LinearLayout root = new LinearLayout(context);
            root.setGravity(Gravity.CENTER_VERTICAL);
            root.setPadding(pad, pad, pad, pad);
            GradientDrawable background = new GradientDrawable();
            // ARGB colour: black with alpha 0xCC, that is 204/255, or 80 % opaque.
            background.setColor(0xCC000000);
            background.setCornerRadius(pad / 2f);
            root.setBackground(background);
            root.addView(new ProgressBar(context));
            TextView text = new TextView(context);
            text.setTextColor(Color.WHITE);
            text.setPadding(pad, 0, 0, 0);
            text.setText(message);
            // The message is hidden unless it was both requested and set; an empty but non-null
            // message still takes a visible, empty row.
            text.setVisibility(isShowMessage && message != null ? View.VISIBLE : View.GONE);
            root.addView(text);

            LoadingDailog dialog = new LoadingDailog(context);
            // Must come before setContentView, because Android throws if a window feature is
            // requested after content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(root);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            if (dialog.getWindow() != null) {
                // Clears the default dialog frame so that only the rounded translucent box shows.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
            dialog.show();
            // For example, create(true, 10000) closes the dialog 10 s after it is shown unless it
            // is dismissed earlier; a value of 0 leaves it open until it is dismissed or
            // cancelled.
            if (timeoutMs > 0) {
                dialog.mHandler.postDelayed(dialog.mTimeout, timeoutMs);
            }
            return dialog;
        }
    }
}
