package xfkj.elvalia.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import xfkj.elvalia.R;

/**
 * The app's single loading dialog (one at a time) and a look fix for alert dialogs.
 * All dialog work runs on the main thread.
 */
public class DialogHelper {
    private static final String TAG = "DialogHelper";
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static ProgressDialog sDialog;
    private static final Runnable sTimeout = DialogHelper::dismiss;

    public static void showDialog(Context context, String message) {
        showDialog(context, message, 0, false);
    }

    public static void showDialog(Context context, int messageId) {
        if (context == null) return;
        showDialog(context, context.getString(messageId), 0, false);
    }

    /**
     * Loading dialog with the default "loading data" text.
     */
    public static void showLoadDialog(Context context) {
        showDialog(context, R.string.loadding_data);
    }

    /**
     * Shows the loading dialog with the message, replacing one already shown. A timeout above 0
     * closes it after that many ms; cancelable lets Back close it.
     */
    public static void showDialog(Context context, String message, long timeoutMs, boolean cancelable) {
        runOnMain(() -> {
            Activity activity = findActivity(context);
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                Log.w(TAG, "no live activity to show the dialog on");
                return;
            }
            dismiss();
            ProgressDialog dialog = new ProgressDialog(activity);
            dialog.setMessage(message);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            sDialog = dialog;
            if (timeoutMs > 0) {
                sHandler.postDelayed(sTimeout, timeoutMs);
            }
        });
    }

    public static void hideDialog() {
        runOnMain(DialogHelper::dismiss);
    }

    public static boolean isShown() {
        return sDialog != null && sDialog.isShowing();
    }

    /**
     * Gives the buttons of a shown alert dialog the app's colours, so they stay readable whatever
     * the theme: the positive and neutral buttons in the theme colour, the negative one in grey.
     */
    public static void correctDialog(AlertDialog dialog) {
        if (dialog == null) return;
        Context context = dialog.getContext();
        int theme = ContextCompat.getColor(context, R.color.theme_color);
        setTextColor(dialog.getButton(AlertDialog.BUTTON_POSITIVE), theme);
        setTextColor(dialog.getButton(AlertDialog.BUTTON_NEUTRAL), theme);
        setTextColor(dialog.getButton(AlertDialog.BUTTON_NEGATIVE), ContextCompat.getColor(context, R.color.gray));
    }

    private static void setTextColor(Button button, int color) {
        if (button != null) button.setTextColor(color);
    }

    private static void dismiss() {
        sHandler.removeCallbacks(sTimeout);
        ProgressDialog dialog = sDialog;
        sDialog = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The activity's window is already gone.
                Log.w(TAG, "dismiss: " + e.getMessage());
            }
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sHandler.post(runnable);
        }
    }
}
