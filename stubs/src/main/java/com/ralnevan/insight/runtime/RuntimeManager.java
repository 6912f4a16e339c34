/* Stand-in for the private crash-reporting SDK (com.ralnevan.insight), which no registry serves: just enough for NativeCrashWatchdog to run. */
package com.ralnevan.insight.runtime;

import android.os.Handler;
import android.os.Looper;

public final class RuntimeManager {

    private static RuntimeManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized RuntimeManager getInstance() {
        if (instance == null) {
            instance = new RuntimeManager();
        }
        return instance;
    }

    public Handler getHandler() {
        return handler;
    }

    public void post(Runnable r) {
        handler.post(r);
    }

    public void postDelayed(Runnable r, long delayMs) {
        handler.postDelayed(r, delayMs);
    }
}
