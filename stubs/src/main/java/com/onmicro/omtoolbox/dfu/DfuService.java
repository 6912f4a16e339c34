// Stand-in for the OnMicro toolbox's DFU service, a private vendor module that no registry serves:
// Nordic's DFU service with the toolbox's DFU page as its notification target.
package com.onmicro.omtoolbox.dfu;

import android.app.Activity;

import no.nordicsemi.android.dfu.DfuBaseService;

public class DfuService extends DfuBaseService {

    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return DfuAppActivity.class;
    }
}
