/* Stand-in for the private crash-reporting SDK (com.ralnevan.insight), which no registry serves: just enough for NativeCrashWatchdog to run. */
package com.ralnevan.insight.runtime;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Keeps the reports in memory; the SDK's upload is not rebuilt. */
public final class CrashReporter {

    private static final CrashReporter INSTANCE = new CrashReporter();
    private final List<Object[]> reports = new ArrayList<>();

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public synchronized void report(Map<String, Object> params, Object entity) {
        reports.add(new Object[]{params, entity});
    }

    public synchronized List<Object[]> getReports() {
        return new ArrayList<>(reports);
    }
}
