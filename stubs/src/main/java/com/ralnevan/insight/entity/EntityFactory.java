/* Stand-in for the private crash-reporting SDK (com.ralnevan.insight), which no registry serves: just enough for NativeCrashWatchdog to run. */
package com.ralnevan.insight.entity;

import java.util.HashMap;
import java.util.Map;

public final class EntityFactory {

    /** A crash entity: the time and thread it was made on. */
    public static Map<String, Object> create() {
        Map<String, Object> entity = new HashMap<>();
        entity.put("time", System.currentTimeMillis());
        entity.put("thread", Thread.currentThread().getName());
        return entity;
    }
}
