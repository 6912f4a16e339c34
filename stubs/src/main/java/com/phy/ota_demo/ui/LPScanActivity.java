// Stand-in for the Phyplus OTA demo's scan-and-flash page, a private vendor module that no registry
// serves: it hands the subclass's firmware file to the watch at the subclass's address over the
// stand-in link and shows the outcome.
package com.phy.ota_demo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.io.File;

import standin.ota.OtaLink;

public abstract class LPScanActivity extends Activity {

    protected TextView statusView;

    protected abstract String getMacAddress();

    protected abstract String getPath();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusView = new TextView(this);
        setContentView(statusView);
        String path = getPath();
        if (path == null || !new File(path).isFile()) {
            statusView.setText("OTA file not found");
            return;
        }
        statusView.setText("OTA: " + getMacAddress());
        OtaLink.send(getMacAddress(), new File(path),
                success -> statusView.setText(success ? "OTA success" : "OTA failed"));
    }
}
