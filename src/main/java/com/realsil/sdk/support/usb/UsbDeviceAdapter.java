/*
 * Shows a list of USB devices in a RecyclerView and reports the device behind a tapped row to an
 * OnAdapterListener. setEntityList copies the caller's list into the adapter's own list, drops
 * duplicates, sorts by product id from highest to lowest and redraws every row. Each view holder
 * remembers the device it was last bound to, and its click handler reports that device.
 */
package com.realsil.sdk.support.usb;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.realsil.sdk.support.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class UsbDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final LayoutInflater inflater;
    public OnAdapterListener listener;
    /**
     * Owned by the adapter: setEntityList copies entries into it, so the caller may change or
     * clear its own list afterwards.
     */
    public List<UsbDevice> devices = new ArrayList<>();

    public UsbDeviceAdapter(Context context, OnAdapterListener listener) {
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // clear() recreates the list when it is null, so this guard matters only if the public
        // field is set to null from outside.
        return devices != null ? devices.size() : 0;
    }

    public Object getItemObject(int position) {
        return devices.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DeviceViewHolder deviceHolder = (DeviceViewHolder) holder;
        // Update device holder.
        UsbDevice device = (UsbDevice) getItemObject(position);
        // The holder's click handler is created once per holder, so storing the device here makes
        // a click report whichever device is currently bound.
        deviceHolder.setDevice(device);
        deviceHolder.nameView.setText(device.getProductName());
        deviceHolder.manufacturerView.setText(device.getManufacturerName());
        deviceHolder.deviceClassView.setText(String.format("(%s)", RtkUsbManager.parseClass(device.getDeviceClass())));
        deviceHolder.addressView.setText(device.getDeviceName());
        // Hidden in every USB row; INVISIBLE keeps the view's space, so the row layout does not
        // shift.
        deviceHolder.rssiView.setVisibility(View.INVISIBLE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DeviceViewHolder(inflater.inflate(R.layout.rtk_support_itemview_usb_device, parent, false));
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * A null or empty argument leaves the adapter empty. Duplicates, judged by equals, keep only
     * their first occurrence, and notifyDataSetChanged runs in every case.
     */
    public void setEntityList(List<UsbDevice> devices) {
        clear();
        if (devices != null) {
            Iterator<UsbDevice> deviceIterator = devices.iterator();
            while (deviceIterator.hasNext()) {
                UsbDevice device = deviceIterator.next();
                if (!this.devices.contains(device)) {
                    this.devices.add(device);
                }
            }

            sortDevices(this.devices);
        }
        notifyDataSetChanged();
    }

    /**
     * Sort the given list of {@link UsbDevice} by product id, in descending order.
     *
     * @param devices list of devices to sort.
     */
    public final void sortDevices(List<UsbDevice> devices) {
        if (devices == null || devices.size() < 1) {
            return;
        }
        Collections.sort(devices, new Comparator<UsbDevice>() {
            @Override
            public int compare(final UsbDevice lhs, final UsbDevice rhs) {
                // Subtracting lhs from rhs sorts in descending order: for ids 2 and 5, compare(2,
                // 5) gives 5 - 2 = 3, which is positive, so 5 sorts first.
                return rhs.getProductId() - lhs.getProductId();
            }
        });
    }

    public void clear() {
        if (devices != null) {
            devices.clear();
        } else {
            devices = new ArrayList<>();
        }
    }

    public interface OnAdapterListener {
        public void onItemClick(UsbDevice device);

        public void onDataSetChanged();
    }

    public class DeviceViewHolder extends RecyclerView.ViewHolder {
        public UsbDevice device;
        public TextView nameView;
        public TextView addressView;
        public TextView manufacturerView;
        public TextView deviceClassView;
        public ImageView rssiView;

        public DeviceViewHolder(final View view) {
            super(view);
            // Initialize view holder.
            nameView = view.findViewById(R.id.textview_name);
            deviceClassView = view.findViewById(R.id.textview_device_class);
            manufacturerView = view.findViewById(R.id.textview_manufacturer_name);
            addressView = view.findViewById(R.id.textview_address);
            rssiView = view.findViewById(R.id.rssi);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // device stays null until the holder is first bound; a click with no device or
                    // no listener is ignored.
                    if (device != null && listener != null) {
                        // notify registered listener
                        listener.onItemClick(device);
                    }
                }
            });
        }

        private void setDevice(UsbDevice device) {
            this.device = device;
        }
    }
}
