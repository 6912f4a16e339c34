/*
 * Decides whether a scan result belongs to this product by comparing its manufacturer-specific
 * data against a configured integer resource.
 */
package app.ble.manager;

import android.util.SparseArray;

import com.blankj.utilcode.util.Utils;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

import xfkj.elvalia.R;

public class DeviceFilter {

    private static final String TAG = "HR";

    /**
     * 判断是否是本产品设备
     * 过滤值为0时不过滤；否则只比较第一个厂商自定义数据的key
     */
    public static boolean isMyDevice(ScanResult scanResult) {
        // A value of 0 turns filtering off, and every result passes, including null ones.
        int featureValue = Utils.getApp().getResources().getInteger(R.integer.ble_broadcast_filter);
        if (featureValue != 0) {
            if (scanResult != null && scanResult.getScanRecord() != null) {
                return isFindFeature(scanResult.getScanRecord().getManufacturerSpecificData(), featureValue);
            } else {
                return false;
            }
        }
        return true;
    }

    private static boolean isFindFeature(SparseArray<byte[]> specificDatas, int featureValue) {
        // SparseArray keeps keys in ascending order, so keyAt(0) is the smallest manufacturer ID
        // in the record; a device advertising several IDs matches only if the configured one is
        // the lowest.
        return specificDatas != null && specificDatas.size() > 0 && specificDatas.keyAt(0) == featureValue;
    }

}
