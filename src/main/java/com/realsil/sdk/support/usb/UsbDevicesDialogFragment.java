/*
 * Presents a dialog listing attached USB devices, filtered by the vendor and product ids in the
 * fragment arguments, and passes the tapped device to an OnDeviceSelectedListener. onCreate reads
 * the filters. onCreateDialog builds the list, adapter and scan button and runs the first lookup.
 * refreshDevices queries RtkUsbManager and pushes the result into UsbDeviceAdapter, and selecting
 * a row cancels the dialog before the listener is called.
 */
package com.realsil.sdk.support.usb;

import android.app.Dialog;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.realsil.sdk.core.logger.ZLogger;
import com.realsil.sdk.support.R;
import com.realsil.sdk.support.view.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class UsbDevicesDialogFragment extends DialogFragment {
    public static final String TAG = "UsbDevicesDialogFragment";

    public static final String EXTRA_KEY_VENDOR_ID = "vendorId";
    public static final String EXTRA_KEY_PRODUCT_ID = "productId";

    public OnDeviceSelectedListener listener;
    public AlertDialog dialog;
    public UsbDeviceAdapter adapter;
    public Button scanButton;

    public int vendorId = RtkUsbManager.VENDOR_NA;
    /**
     * Both at -1 means no filtering, so every attached device is listed.
     */
    public int productId = RtkUsbManager.PRODUCT_NA; //every device

    public List<UsbDevice> devices = new ArrayList<>();

    /**
     * The context argument is not used; the empty arguments leave both filters off.
     */
    public static UsbDevicesDialogFragment getInstance(Context context) {
        UsbDevicesDialogFragment fragment = new UsbDevicesDialogFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static UsbDevicesDialogFragment getInstance(Bundle args, OnDeviceSelectedListener listener) {
        final UsbDevicesDialogFragment fragment = new UsbDevicesDialogFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        // The listener is held only in this field, not in the arguments, so a fragment the system
        // recreates has none and its selections go unreported.
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // A missing key falls back to -1, which turns off filtering on that id.
            vendorId = args.getInt(EXTRA_KEY_VENDOR_ID, RtkUsbManager.VENDOR_NA);
            productId = args.getInt(EXTRA_KEY_PRODUCT_ID, RtkUsbManager.PRODUCT_NA);
        } else {
            vendorId = RtkUsbManager.VENDOR_NA;
            productId = RtkUsbManager.PRODUCT_NA;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.rtksdk_dialog_scanner, null);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        RecyclerView devicesListView = v.findViewById(R.id.devices_list);
        devicesListView.setLayoutManager(layoutManager);
        devicesListView.setHasFixedSize(true);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.rtksdk_title_scanner);
        dialog = builder.setView(v).create();
        adapter = new UsbDeviceAdapter(getActivity(), new UsbDeviceAdapter.OnAdapterListener() {
            @Override
            public void onItemClick(UsbDevice device) {
                // The dialog is cancelled before the listener runs, so the listener is called
                // after the list has been closed.
                dialog.cancel();
                if (listener != null) {
                    listener.onDeviceSelected(device);
                }
            }

            @Override
            public void onDataSetChanged() {

            }
        });

        devicesListView.setAdapter(adapter);
        scanButton = v.findViewById(R.id.action_scan);
        scanButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                refreshDevices();
            }
        });
        // Runs only on first creation; after a restore, the list stays empty until the scan button
        // is pressed.
        if (savedInstanceState == null) {
            refreshDevices();
        }

        return dialog;
    }

    public final void refreshDevices() {
        adapter.setEntityList(devices);
        ZLogger.v("Trying to find USB device...");
        // Safe to clear here because the adapter has already copied the contents into its own
        // list. The list is null when the previous refresh found no USB service.
        if (devices != null) {
            devices.clear();
        }
        // A null result makes setEntityList show no rows, and the null check above then covers the
        // following refresh.
        devices = RtkUsbManager.getInstance(
                getContext()).getDeviceList(vendorId, productId);
        adapter.setEntityList(devices);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // After detach no selection is reported, because only getInstance sets the listener.
        if (listener != null) {
            listener = null;
        }
        super.onDetach();
    }

    public interface OnDeviceSelectedListener {
        void onDeviceSelected(UsbDevice device);
    }
}
