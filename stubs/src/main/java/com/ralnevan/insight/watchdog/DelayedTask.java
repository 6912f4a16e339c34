/* Stand-in for the private crash-reporting SDK (com.ralnevan.insight), which no registry serves: just enough for NativeCrashWatchdog to run. */
package com.ralnevan.insight.watchdog;

import android.os.Handler;

public abstract class DelayedTask implements Runnable {

    private final Handler handler;
    private final long interval;

    protected DelayedTask(Handler handler, long interval) {
        this.handler = handler;
        this.interval = interval;
    }

    public long getInterval() {
        return interval;
    }

    public void reschedule(long delayMs) {
        handler.removeCallbacks(this);
        handler.postDelayed(this, delayMs);
    }
}
