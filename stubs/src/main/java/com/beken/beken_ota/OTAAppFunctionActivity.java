// Stand-in for the Beken OTA SDK's function page, a private vendor SDK that no registry serves: it
// hands each file the subclass lists to the watch at the subclass's BLE address over the stand-in
// link, one after another, and shows the outcome.
package com.beken.beken_ota;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import standin.ota.OtaLink;

public abstract class OTAAppFunctionActivity extends Activity {

    protected TextView statusView;

    protected abstract String getBleMacAddress();

    protected abstract String getBtMacAddress();

    protected abstract List<File> getFilePaths();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusView = new TextView(this);
        setContentView(statusView);
        List<File> files = getFilePaths();
        if (files == null || files.isEmpty()) {
            statusView.setText("OTA file not found");
            return;
        }
        statusView.setText("OTA: " + getBleMacAddress() + " / " + getBtMacAddress());
        sendFrom(files, 0);
    }

    private void sendFrom(List<File> files, int index) {
        if (index == files.size()) {
            statusView.setText("OTA success");
            return;
        }
        OtaLink.send(getBleMacAddress(), files.get(index), success -> {
            if (success) {
                sendFrom(files, index + 1);
            } else {
                statusView.setText("OTA failed");
            }
        });
    }
}
