// Stand-in for the OnMicro toolbox's base screen, a private vendor module that no registry serves:
// sets up the top bar hook and registers with EventBus when the screen asks for it.
package com.onmicro.omtoolbox;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends AppCompatActivity {

    public abstract void initTopBar();

    public abstract boolean useEventBus();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTopBar();
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
