/* Stand-in for the private crash-reporting SDK (com.ralnevan.insight), which no registry serves: just enough for NativeCrashWatchdog to run. */
package com.ralnevan.insight.nativecrash;

import java.util.Map;

public final class NativeCrashDetector {

    /** Params are not ready while they lack a device id. */
    public static boolean shouldWaitForParams(Map<String, Object> params) {
        return params.get("device_id") == null;
    }
}
