// Stand-in for the resource class of the Realsil support library, a private vendor SDK that no
// registry serves: its names point at the same resources in the app's package.
package com.realsil.sdk.support;

public final class R {

    public static final class layout {
        public static final int rtk_timeout_dialog = xfkj.elvalia.R.layout.rtk_timeout_dialog;
        public static final int rtk_support_itemview_usb_device = xfkj.elvalia.R.layout.rtk_support_itemview_usb_device;
        public static final int rtksdk_dialog_scanner = xfkj.elvalia.R.layout.rtksdk_dialog_scanner;
    }

    public static final class id {
        public static final int message = xfkj.elvalia.R.id.message;
        public static final int button_positive = xfkj.elvalia.R.id.button_positive;
        public static final int textview_name = xfkj.elvalia.R.id.textview_name;
        public static final int textview_device_class = xfkj.elvalia.R.id.textview_device_class;
        public static final int textview_manufacturer_name = xfkj.elvalia.R.id.textview_manufacturer_name;
        public static final int textview_address = xfkj.elvalia.R.id.textview_address;
        public static final int rssi = xfkj.elvalia.R.id.rssi;
        public static final int devices_list = xfkj.elvalia.R.id.devices_list;
        public static final int action_scan = xfkj.elvalia.R.id.action_scan;
    }

    public static final class string {
        public static final int rtksdk_title_scanner = xfkj.elvalia.R.string.rtksdk_title_scanner;
    }
}
