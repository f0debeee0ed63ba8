/*
 * RecyclerView adapter over a public, mutable list of device models, used by BluetoothActivity for
 * saved devices and by BluetoothSearchActivity for found ones. Callers add rows through addDevice
 * or change the list directly. Tapping a row drops any current link, stops discovery and opens
 * BluetoothConnectActivity for that device. Rows flagged connected also show a delete button,
 * which removes the device from the list and from storage.
 */
package com.daldator.hide_code_no_androidx.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daldator.hide_code_no_androidx.R;
import com.daldator.hide_code_no_androidx.model.BluetoothDeviceModel;
import com.daldator.hide_code_no_androidx.util.SPUtils;
import com.priberio.lib.utils.bluetooth.BluetoothManager;

import java.util.ArrayList;
import java.util.List;

public class BluetoothSearchAdapter extends RecyclerView.Adapter {
    /**
     * getItemViewType only ever returns VIEW_TYPE_DEVICE, so every row uses the device layout.
     */
    public static final int VIEW_TYPE_DEVICE = 1;
    public static final int VIEW_TYPE_OTHER = 2;

    private Context context;

    public List<BluetoothDeviceModel> devices;

    public BluetoothSearchAdapter(Context context) {
        this.context = context;
        this.devices = new ArrayList<>();
    }

    public ViewHolder createDeviceViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dd_hc_bluetooth_device, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public void bindDeviceItem(ViewHolder viewHolder, int position) {
        BluetoothDeviceModel device = devices.get(position);
        viewHolder.nameView.setText(device.getName());
        viewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disconnecting and stopping discovery first lets the connect screen start from a
                // fresh link rather than competing with a running scan.
                BluetoothManager.getInstance().disconnect();
                BluetoothManager.getInstance().stopFoundBluetoothDevices();

                BluetoothConnectActivity.start(context, device.getAddress(), device.getName());
            }
        });
        // Only models flagged connected, which BluetoothActivity sets for saved devices, get a
        // visible delete button and its handler.
        if (device.isConnected()) {
            viewHolder.deleteView.setVisibility(View.VISIBLE);
            viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is removed on screen and then from storage through
                    // SPUtils.removeDevice, so the change still holds the next time
                    // BluetoothActivity loads the list.
                    devices.remove(device);
                    notifyDataSetChanged();
                    SPUtils.removeDevice(context, device);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_DEVICE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createDeviceViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindDeviceItem((ViewHolder) holder, position);
    }


    @Override
    public int getItemCount() {
        return devices.size();
    }

    /**
     * Every add refreshes the whole list, so a caller's own notifyDataSetChanged afterwards only
     * repeats the refresh.
     */
    public void addDevice(BluetoothDeviceModel device){
        devices.add(device);
        notifyDataSetChanged();
    }

    /**
     * Holds the row views looked up once at creation, so binding a recycled row does not search
     * the layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout mainLayout;

        public TextView nameView;
        public TextView deleteView;
        public ImageView icon;

        public ViewHolder(View itemView) {
            super(itemView);
            this.mainLayout = itemView.findViewById(R.id.main_ll);
            this.nameView = itemView.findViewById(R.id.pdf_name_tv);
            this.deleteView = itemView.findViewById(R.id.deleteTv);
        }
    }

}
