// Stand-in for the YiChip 3rd-gen band OTA SDK, a private vendor SDK that no registry serves:
// only its entry point, which keeps the application context.
package yqy.yichip.ota3genbandupgrade;

import android.content.Context;

public class _3GenBandOtaApplication {

    private static final _3GenBandOtaApplication APP = new _3GenBandOtaApplication();

    private Context context;

    public static _3GenBandOtaApplication getApp() {
        return APP;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
