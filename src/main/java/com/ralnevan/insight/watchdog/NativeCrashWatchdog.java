/*
 * Reports a native crash together with the common parameters once the detector no longer asks to
 * wait for them, otherwise rechecking after the task's interval. schedule() posts a static
 * runnable 100 ms later, which builds a fresh watchdog on the runtime handler.
 */
package com.ralnevan.insight.watchdog;

import android.content.Context;
import android.os.Handler;

import com.ralnevan.insight.InsightCore;
import com.ralnevan.insight.entity.EntityFactory;
import com.ralnevan.insight.nativecrash.NativeCrashDetector;
import com.ralnevan.insight.runtime.CrashReporter;
import com.ralnevan.insight.runtime.RuntimeManager;

import java.util.Map;

public final class NativeCrashWatchdog extends DelayedTask {

    private Context context;
    /**
     * Removing its own pending posts first means several schedule() calls queued together start
     * only one watchdog.
     */
    private static Runnable checkTask = new Runnable() {
        @Override
        public final void run() {
            RuntimeManager.getInstance().getHandler().removeCallbacks(this);
            RuntimeManager.getInstance().post(new NativeCrashWatchdog(RuntimeManager.getInstance().getHandler(), InsightCore.getContext()));
        }
    };

    public NativeCrashWatchdog(Handler handler, Context context) {
        // 30000 ms becomes the base task's interval.
        super(handler, 30000L);
        this.context = context;
    }

    public static void schedule() {
        RuntimeManager.getInstance().postDelayed(checkTask, 100L);
    }

    @Override
    public final void run() {
        Map<String, Object> params = null;
        // A failing provider leaves params null, which makes the check below report at once
        // instead of waiting.
        try {
            params = InsightCore.getConfig().getCommonParamsProvider().getCommonParams();
        } catch (Throwable t) {
        }
        try {
            // Any exception from detection or reporting is swallowed, ending this run without a
            // reschedule.
            if (params == null || !NativeCrashDetector.shouldWaitForParams(params)) {
                CrashReporter.getInstance().report(params, EntityFactory.create());
                return;
            }
            // Params are not ready yet: try again after the interval
            reschedule(getInterval());
        } catch (Throwable t) {
        }
    }
}
