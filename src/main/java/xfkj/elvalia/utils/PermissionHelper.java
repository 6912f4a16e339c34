package xfkj.elvalia.utils;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.ActivityUtils;

import xfkj.elvalia.R;

/**
 * Explains why a permission is needed before it is asked for.
 */
public class PermissionHelper {

    /**
     * Shows title and message with OK (runs {@code onConfirm}) and Cancel. A null activity means
     * the activity in front.
     */
    public static AlertDialog showPermissionDialog(Activity activity, DialogInterface.OnClickListener onConfirm,
                                                   String title, String msg) {
        Activity host = activity != null ? activity : ActivityUtils.getTopActivity();
        if (host == null || host.isFinishing()) {
            return null;
        }
        return new AlertDialog.Builder(host)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(R.string.ok, onConfirm)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
