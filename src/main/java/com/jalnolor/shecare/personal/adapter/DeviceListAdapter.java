/*
 * Shows a list of DeviceInfo entries in a RecyclerView, one row per device with its name, MAC
 * address and firmware version. onCreateViewHolder inflates a row, and DeviceViewHolder looks up
 * its four views once. onBindViewHolder then fills those views for a position and wires up the row
 * click. A tap goes to the DeviceClickListener given through setEvent, which can be set after
 * construction; until then, taps do nothing.
 */
package com.jalnolor.shecare.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.personal.account.DeviceInfo;

import java.util.ArrayList;

public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.DeviceViewHolder> {

    private Context context;

    private ArrayList<DeviceInfo> devices;

    private DeviceClickListener listener;

    public interface DeviceClickListener{
        void clickItem(DeviceInfo deviceInfo);
    }

    /**
     * Keeps the caller's list itself rather than a copy of it, so the row count and contents
     * follow whatever that list holds when the RecyclerView next asks.
     */
    public DeviceListAdapter(Context context, ArrayList devices) {
        this.context = context;
        this.devices = devices;
    }

    @Override public int getItemCount() {
        return devices.size();
    }

    public void setEvent(DeviceClickListener listener) {
        this.listener = listener;
    }

    @Override public void onBindViewHolder(final DeviceViewHolder holder, final int position) {
        final DeviceInfo deviceInfo = devices.get(position);
        holder.deviceNameView.setText(deviceInfo.getDeviceName());
        // The label from string resources is joined directly to the raw value with no separator
        // added, so any spacing must come from the resource text.
        holder.deviceMacAddressView.setText(context.getResources().getString(R.string.macAddress) + deviceInfo.getDeviceMacAddress());
        holder.deviceOadVersionView.setText(context.getResources().getString(R.string.deviceVersion) + deviceInfo.getDeviceOadVersion());

        // A new listener is attached on every bind, so a recycled row reports the device it shows
        // now, not the first one bound to it; the listener field is read at click time.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (listener != null) {
                    listener.clickItem(deviceInfo);
                }
            }
        });
    }

    @Override public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_device_list_item, parent, false);
        return new DeviceViewHolder(v);
    }

    class DeviceViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout container;
        public TextView deviceNameView;
        public TextView deviceMacAddressView;
        public TextView deviceOadVersionView;

        public DeviceViewHolder(View view) {
            super(view);
            container = (LinearLayout) view.findViewById(R.id.container);
            deviceNameView = (TextView) view.findViewById(R.id.deviceName);
            deviceMacAddressView = (TextView) view.findViewById(R.id.deviceMacAddress);
            deviceOadVersionView = (TextView) view.findViewById(R.id.deviceOadVesion);
        }
    }
}
