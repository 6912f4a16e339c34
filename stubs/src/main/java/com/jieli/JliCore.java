// Stand-in for the JieLi Bluetooth SDK, a private vendor SDK that no registry serves: only its
// entry point, which keeps the application context.
package com.jieli;

import android.content.Context;

public class JliCore {

    private static final JliCore INSTANCE = new JliCore();

    private Context context;

    public static JliCore getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
