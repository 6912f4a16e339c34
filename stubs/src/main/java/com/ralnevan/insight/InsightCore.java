/* Stand-in for the private crash-reporting SDK (com.ralnevan.insight), which no registry serves: just enough for NativeCrashWatchdog to run. */
package com.ralnevan.insight;

import android.content.Context;

import java.util.Map;

public final class InsightCore {

    public interface CommonParamsProvider {
        Map<String, Object> getCommonParams();
    }

    public static final class Config {
        private final CommonParamsProvider provider;

        public Config(CommonParamsProvider provider) {
            this.provider = provider;
        }

        public CommonParamsProvider getCommonParamsProvider() {
            return provider;
        }
    }

    private static Context context;
    private static Config config;

    public static void init(Context ctx, Config cfg) {
        context = ctx;
        config = cfg;
    }

    public static Context getContext() {
        return context;
    }

    public static Config getConfig() {
        return config;
    }
}
