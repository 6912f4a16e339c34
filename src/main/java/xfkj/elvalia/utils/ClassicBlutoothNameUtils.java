package xfkj.elvalia.utils;

import android.bluetooth.BluetoothDevice;

import com.blankj.utilcode.util.StringUtils;

import xfkj.elvalia.db.DBHelper;
import xfkj.elvalia.model.sever.reponse.ProductResponse;

/**
 * Name under which the watch's classic (call) side shows in the phone's Bluetooth list.
 */
public class ClassicBlutoothNameUtils {

    /**
     * The classic device's own name when the phone knows it, else the product code (model) of the
     * bound watch, else the name the watch advertised when it was bound.
     */
    public static String getBlutoothNameByCode() {
        BluetoothDevice device = BleUtils.getBluetoothDeviceByMac(MySPUtils.getClassicMac());
        String name = null;
        if (device != null) {
            try {
                name = device.getName();
            } catch (SecurityException e) {
                name = null;
            }
        }
        if (!StringUtils.isTrimEmpty(name)) {
            return name;
        }
        ProductResponse product = DBHelper.getProductResponse();
        if (product != null && !StringUtils.isTrimEmpty(product.getModel())) {
            return product.getModel();
        }
        return SaveKeyValues.getStringValues("bluetooth_name", "");
    }
}
