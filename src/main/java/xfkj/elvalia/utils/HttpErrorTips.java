package xfkj.elvalia.utils;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

import xfkj.elvalia.R;

/**
 * Shows a failed server call to the user.
 */
public class HttpErrorTips {

    /**
     * Toasts the error of a failed response (short toast).
     */
    public static void showHttpError(Object error) {
        showHttpError(error, false);
    }

    /**
     * Toasts the error of a failed response; isLong picks a long toast.
     */
    public static void showHttpError(Object error, boolean isLong) {
        String message = getErrorMessage(error);
        if (isLong) {
            ToastUtils.showLong(message);
        } else {
            ToastUtils.showShort(message);
        }
    }

    /**
     * A readable text for the error: a Throwable's message, a text as it is, otherwise the error's
     * own description; the generic network error text when there is nothing to show.
     */
    static String getErrorMessage(Object error) {
        String message = null;
        if (error instanceof Throwable) {
            message = ((Throwable) error).getMessage();
        } else if (error != null) {
            message = error.toString();
        }
        if (StringUtils.isTrimEmpty(message)) {
            message = StringUtils.getString(R.string.network_error);
        }
        return message;
    }
}
