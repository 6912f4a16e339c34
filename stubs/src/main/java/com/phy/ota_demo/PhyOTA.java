// Stand-in for the Phyplus OTA SDK, a private vendor SDK that no registry serves: only its entry
// point, which keeps the application context.
package com.phy.ota_demo;

import android.content.Context;

public class PhyOTA {

    private static Context context;

    public static void init(Context context) {
        PhyOTA.context = context.getApplicationContext();
    }
}
