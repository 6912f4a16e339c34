// Stand-in for the Beken OTA SDK, a private vendor SDK that no registry serves: only its entry
// point, which keeps the application context.
package com.beken.beken_ota;

import android.content.Context;

public class BKCore {

    private static final BKCore INSTANCE = new BKCore();

    private Context context;

    public static BKCore getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
