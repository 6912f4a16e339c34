package xfkj.elvalia.utils;

import com.blankj.utilcode.util.Utils;

import xfkj.elvalia.R;

/**
 * Checks the watch being bound against R.array.device_white_list, a list of name prefixes.
 */
public class DeviceWhiteListHelper {

    /**
     * True when the list is empty or the name the watch advertised when it was picked
     * (MySPUtils.cacheBluetoothName) starts with one of its prefixes.
     */
    public static boolean isPass() {
        String[] prefixes = Utils.getApp().getResources().getStringArray(R.array.device_white_list);
        if (prefixes.length == 0) {
            return true;
        }
        String name = SaveKeyValues.getStringValues("bluetooth_name", "");
        for (String prefix : prefixes) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
