/*
 * Starts an ACTION_VIEW intent for the URL with FLAG_ACTIVITY_NEW_TASK, which lets a non-activity
 * Context such as the application start it.
 */
package privovia;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the H5 watch-face store pages.
 */
public class H5Launcher {

    public static void startH5(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
