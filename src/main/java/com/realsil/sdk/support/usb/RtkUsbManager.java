/*
 * Lists the USB devices attached to this Android device, optionally filtered by vendor and product
 * id, through one shared instance bound to the application context. Callers get the instance from
 * getInstance and then call getDeviceList. parseClass turns a device class code into a short label
 * for display.
 */
package com.realsil.sdk.support.usb;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.realsil.sdk.core.logger.ZLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Helper around {@link UsbManager} for listing attached USB devices.
 */
public class RtkUsbManager {
    /**
     * A value of -1 in either filter means that id is not checked.
     */
    public static final int VENDOR_NA = -1;
    public static final int PRODUCT_NA = -1;
    public static final int VENDOR_ID_REALTEK = 0xbda;

    public static volatile RtkUsbManager instance;
    public Context context;
    public UsbManager usbManager;

    public RtkUsbManager(Context context) {
        this.context = context;
        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    }

    /**
     * Double-checked locking on the volatile field creates the instance only once. It keeps the
     * application context rather than the caller's, and the context passed on any later call is
     * ignored.
     */
    public static RtkUsbManager getInstance(Context context) {
        if (instance == null) {
            synchronized (RtkUsbManager.class) {
                if (instance == null) {
                    instance = new RtkUsbManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public List<UsbDevice> getDeviceList() {
        return getDeviceList(VENDOR_NA, PRODUCT_NA);
    }

    /**
     * Returns null only when the USB service is unavailable; otherwise it returns a new list,
     * possibly empty, in the system map's iteration order. For example, (0xbda, -1) keeps every
     * device with that vendor id whatever its product id. Rejected devices are logged at verbose
     * level and accepted ones at debug level.
     */
    public List<UsbDevice> getDeviceList(int vendorId, int productId) {
        if (usbManager == null) {
            return null;
        }

        List<UsbDevice> list = new ArrayList<UsbDevice>();
        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        Iterator<String> deviceIterator = deviceList.keySet().iterator();

        while (deviceIterator.hasNext()) {
            UsbDevice device = deviceList.get(deviceIterator.next());

            if (device == null) {
                continue;
            }

            if (vendorId != VENDOR_NA && device.getVendorId() != vendorId) {
                ZLogger.v(device.toString());
                continue;
            }

            if (productId != PRODUCT_NA && device.getProductId() != productId) {
                ZLogger.v(device.toString());
                continue;
            }

            ZLogger.d(device.toString());
            list.add(device);
        }

        return list;
    }

    public static String parseClass(int clazz) {
        // Any class other than per-interface, HID or hub keeps this label.
        String className = "--";// Unknown device class
        switch (clazz) {
            case UsbConstants.USB_CLASS_PER_INTERFACE:
                className = "PER_INTERFACE";
                break;
            case UsbConstants.USB_CLASS_HID:
                className = "HID";
                break;

            case UsbConstants.USB_CLASS_HUB:
                className = "HUB";
                break;

        }

        return className;
    }
}
