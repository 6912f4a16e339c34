// Stand-in for the Realsil SDK's logger, a private vendor SDK that no registry serves: writes to
// Android's log.
package com.realsil.sdk.core.logger;

import android.util.Log;

public class ZLogger {

    private static final String TAG = "ZLogger";

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
