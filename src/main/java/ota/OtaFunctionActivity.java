/*
 * Feeds an inherited OTA upgrade screen the stored BLE and classic Bluetooth addresses and the
 * files currently in the app's OTA directory.
 */
package ota;

import com.beken.beken_ota.OTAAppFunctionActivity;
import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.util.List;

import xfkj.elvalia.utils.MySPUtils;
import xfkj.elvalia.utils.PathUtils;

public class OtaFunctionActivity extends OTAAppFunctionActivity {
    @Override
    protected String getBleMacAddress() {
        return MySPUtils.getBluetoothAddress();
    }

    @Override
    protected String getBtMacAddress() {
        return MySPUtils.getClassicMac();
    }

    @Override
    protected List<File> getFilePaths() {
        return FileUtils.listFilesInDir(PathUtils.getOTADir());
    }

}
