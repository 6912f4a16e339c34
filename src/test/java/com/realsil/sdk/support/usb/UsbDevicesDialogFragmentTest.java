/*
 * Drives UsbDevicesDialogFragment under Robolectric. The first case puts a Realtek device and a
 * device from another vendor into the shadow UsbManager, opens the dialog filtered on the Realtek
 * vendor id and taps the single listed row to check that the callback receives that exact device.
 * The second case removes the UsbManager from the RtkUsbManager singleton, presses the scan button
 * and expects an empty adapter. It then clears the singleton so later cases build a fresh one.
 */
package com.realsil.sdk.support.usb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;

import xfkj.elvalia.R;

@RunWith(RobolectricTestRunner.class)
public class UsbDevicesDialogFragmentTest {

    /**
     * Builds a UsbDevice through the platform's hidden UsbDevice$Builder by reflection, taking the
     * first public constructor and passing the name and vendor id with fixed remaining fields.
     * build() also needs an IUsbSerialReader, so a dynamic proxy stands in for it.
     */
    private static UsbDevice device(String name, int vendorId) throws Exception {
        Class<?> builder = Class.forName("android.hardware.usb.UsbDevice$Builder");
        Object b = builder.getConstructors()[0].newInstance(name, vendorId, 0x8771, 0, 0, 0, "Realtek",
                "Dongle", "1.0", new UsbConfiguration[0], "SN1", false, false, false, false, false);
        Class<?> reader = Class.forName("android.hardware.usb.IUsbSerialReader");
        // The proxy answers null to every call, so nothing here depends on the reader returning a
        // serial number.
        Object noSerial = Proxy.newProxyInstance(reader.getClassLoader(), new Class<?>[]{reader}, (p, m, a) -> null);
        return (UsbDevice) builder.getMethod("build", reader).invoke(b, noSerial);
    }

    @Test
    public void listsTheRealtekUsbDevicesAndPassesTheChosenOneOn() throws Exception {
        UsbManager usb = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        UsbDevice rtk = device("/dev/bus/usb/001/002", RtkUsbManager.VENDOR_ID_REALTEK);
        shadowOf(usb).addOrUpdateUsbDevice(rtk, true);
        // The second device uses vendor 0x1234, so only the Realtek device should pass the
        // dialog's vendor filter.
        shadowOf(usb).addOrUpdateUsbDevice(device("/dev/bus/usb/001/003", 0x1234), true);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        UsbDevice[] chosen = new UsbDevice[1];
        Bundle args = new Bundle();
        args.putInt(UsbDevicesDialogFragment.EXTRA_KEY_VENDOR_ID, RtkUsbManager.VENDOR_ID_REALTEK);
        UsbDevicesDialogFragment.getInstance(args, d -> chosen[0] = d)
                .show(activity.getSupportFragmentManager(), "usb");
        // Idling the main looper lets the fragment transaction commit and the dialog create its
        // views before the fragment is looked up by tag.
        ShadowLooper.idleMainLooper();
        UsbDevicesDialogFragment f = (UsbDevicesDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("usb");
        RecyclerView list = f.getDialog().findViewById(R.id.devices_list);
        // The RecyclerView creates no view holders until it is measured and laid out, and
        // findViewHolderForAdapterPosition below would otherwise return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // One item means the 0x1234 device was filtered out.
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertSame(rtk, chosen[0]);
    }

    @Test
    public void withoutTheUsbServiceAScanAgainListsNothing() {
        // With the singleton's usbManager set to null, a rescan has no manager to list devices
        // from.
        RtkUsbManager.getInstance(RuntimeEnvironment.getApplication()).usbManager = null;
        try {
            AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            // Null arguments mean no vendor id is given to the dialog.
            UsbDevicesDialogFragment f = UsbDevicesDialogFragment.getInstance(null, d -> { });
            f.show(activity.getSupportFragmentManager(), "usb");
            ShadowLooper.idleMainLooper();
            f.scanButton.performClick();
            assertEquals(0, f.adapter.getItemCount());
        } finally {
            // Resetting the static instance keeps the nulled manager from leaking into other cases
            // that use RtkUsbManager.getInstance.
            RtkUsbManager.instance = null;
        }
    }
}
