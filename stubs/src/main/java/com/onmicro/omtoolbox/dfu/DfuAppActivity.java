// Stand-in for the OnMicro toolbox's DFU page, a private vendor module that no registry serves: it
// takes the subclass's OTA files and watch address, hands the first file to the watch over the
// stand-in link and calls the subclass's outcome hooks.
package com.onmicro.omtoolbox.dfu;

import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.onmicro.omtoolbox.BaseActivity;

import java.io.File;
import java.util.List;

import standin.ota.OtaLink;

public abstract class DfuAppActivity extends BaseActivity {

    protected List<File> mSourceFiles;

    protected TextView statusView;

    protected abstract String getBleMacAddress();

    protected abstract List<File> getOtaFiles();

    protected abstract Uri file2Uri(File file);

    protected abstract void fileIsEmpty();

    protected abstract void otaUpdateSucess();

    protected abstract void otaUpdateFailed();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusView = new TextView(this);
        setContentView(statusView);
        List<File> files = getOtaFiles();
        if (files == null || files.isEmpty()) {
            fileIsEmpty();
            return;
        }
        mSourceFiles = files;
        File file = files.get(0);
        statusView.setText("DFU: " + file2Uri(file));
        OtaLink.send(getBleMacAddress(), file, success -> {
            mSourceFiles = null;
            if (success) {
                otaUpdateSucess();
            } else {
                otaUpdateFailed();
            }
        });
    }

    @Override
    public void initTopBar() {
    }

    @Override
    public boolean useEventBus() {
        return false;
    }
}
