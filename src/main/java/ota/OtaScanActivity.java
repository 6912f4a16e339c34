/*
 * Feeds an inherited scan screen the stored Bluetooth address and the "path" intent extra.
 */
package ota;

import com.phy.ota_demo.ui.LPScanActivity;

import xfkj.elvalia.utils.MySPUtils;

public class OtaScanActivity extends LPScanActivity {

    @Override
    protected String getMacAddress() {
        return MySPUtils.getBluetoothAddress();
    }

    @Override
    protected String getPath() {
        return getIntent().getStringExtra("path");
    }
}
