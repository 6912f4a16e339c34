/*
 * Supplies the device-specific pieces that an inherited DFU firmware-upgrade screen asks for: the
 * stored BLE address, the firmware files found in the app's OTA directory, a file-to-Uri
 * conversion, and toast feedback. Both success and failure close the screen after the toast. Back
 * navigation asks for confirmation when the inherited mSourceFiles is not empty.
 */
package ota;

import android.app.AlertDialog;
import android.net.Uri;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.onmicro.omtoolbox.dfu.DfuAppActivity;

import java.io.File;
import java.util.List;

import xfkj.elvalia.R;
import xfkj.elvalia.utils.MySPUtils;
import xfkj.elvalia.utils.PathUtils;

public class DfuUpgradeActivity extends DfuAppActivity {

    @Override
    protected String getBleMacAddress() {
        return MySPUtils.getBluetoothAddress();
    }

    @Override
    protected List<File> getOtaFiles() {
        // Lists whatever files are in the OTA directory; an empty result is reported by the base
        // class through fileIsEmpty.
        return FileUtils.listFilesInDir(PathUtils.getOTADir());
    }

    @Override
    protected Uri file2Uri(File file) {
        return UriUtils.file2Uri(file);
    }

    @Override
    protected void fileIsEmpty() {
        ToastUtils.showShort(R.string.upgrade_ota_tips);
    }

    @Override
    protected void otaUpdateSucess() {
        ToastUtils.showShort(R.string.upgrade_success);
        finish();
    }

    @Override
    protected void otaUpdateFailed() {
        ToastUtils.showShort(R.string.update_ota_failed_tips);
        finish();
    }

    @Override
    public void onBackPressed() {
        // With no source files there is nothing to interrupt, so back behaves normally; otherwise
        // exiting needs confirmation.
        if (CollectionUtils.isEmpty(mSourceFiles)) {
            super.onBackPressed();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.warn));
            builder.setMessage(getString(R.string.upgradding_content));
            // The neutral button has no listener and only dismisses the dialog; only the positive
            // button runs the default back behaviour.
            builder.setNeutralButton(getString(R.string.cancel_txt), null).setPositiveButton(getString(R.string.exit), (di, i) -> super.onBackPressed());
            builder.show();
        }
    }
}
