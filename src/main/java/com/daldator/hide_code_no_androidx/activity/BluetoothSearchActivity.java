/*
 * Scans for nearby devices and lists each one once, treating addresses as equal when they match
 * ignoring case. startBluetoothSearch runs from onCreate and again from onResume. It prompts to
 * turn on Bluetooth when it is off, registers a listener under this class as its key, and starts
 * discovery. onBluetoothOpen starts discovery again once the adapter comes on. Tapping a row in
 * the adapter stops discovery and opens BluetoothConnectActivity.
 */
package com.daldator.hide_code_no_androidx.activity;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daldator.hide_code_no_androidx.R;
import com.daldator.hide_code_no_androidx.model.BluetoothDeviceModel;
import com.priberio.lib.utils.bluetooth.BluetoothManager;

import java.util.List;

public class BluetoothSearchActivity extends AppCompatActivity {

    private static final int requestCode = 2;
    private BluetoothSearchAdapter adapter;
    private ImageButton backButton;
    private RecyclerView deviceList;
    private RelativeLayout emptyLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dd_hc_bluetooth_search);

        initViews();
        initListeners();
        startBluetoothSearch();

    }

    private void initViews() {
        backButton = findViewById(R.id.btn_back);
        deviceList = findViewById(R.id.recycler_view);
        emptyLayout = findViewById(R.id.emptyRl);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        deviceList.setLayoutManager(layoutManager);

        adapter = new BluetoothSearchAdapter(this);
        deviceList.setAdapter(adapter);
    }

    private void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the whole start sequence again on each resume, including the first one right after
        // onCreate, so discovery restarts after returning from the connect screen.
        startBluetoothSearch();
    }

    private void startBluetoothSearch() {
        if (!BluetoothManager.getInstance().isBluetoothOpening()) {
            // 开启蓝牙提示
            BluetoothManager.getInstance().requestOpenBluetooth();
        }
        BluetoothManager.getInstance().registerListener(new BluetoothManager.OnBluetoothListener() {
            @Override
            public void onBluetoothOpen() {
                // Covers the case where Bluetooth was off, because discovery started earlier had
                // no adapter to run on.
                BluetoothManager.getInstance().foundBluetoothDevices();
            }

            @Override
            public void onBluetoothClose() {

            }

            @Override
            public void onFoundBluetoothDevicesBegin() {

            }

            @Override
            public void onFoundBluetoothDevice(BluetoothDevice device) {
                System.out.println(BluetoothActivity.logPrefix + "搜索到可用的蓝牙设备：" + device.getName());

                // Duplicates are actually caught by the address loop below; the first row found
                // also switches the empty layout off and the list on.
                if (device != null && !adapter.devices.contains(device)){
                    emptyLayout.setVisibility(View.GONE);
                    deviceList.setVisibility(View.VISIBLE);
                    BluetoothDeviceModel model = new BluetoothDeviceModel();
                    model.setAddress(device.getAddress());
                    model.setName(device.getName());
                    // 查重
                    boolean contains = false;
                    if (!adapter.devices.isEmpty()) {
                        for (BluetoothDeviceModel b : adapter.devices
                        ) {
                            // Addresses are compared ignoring case. For example, an existing
                            // "00:1a" and a newly found "00:1A" are one device, so nothing is
                            // added.
                            if (b.getAddress().equalsIgnoreCase(model.getAddress())) {
                                contains = true;
                            }
                        }
                        if (!contains){
                            adapter.addDevice(model);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        adapter.addDevice(model);
                        adapter.notifyDataSetChanged();
                    }

                }

            }

            @Override
            public void onFoundBluetoothDevicesComplete(List<BluetoothDevice> devices) {

            }

            @Override
            public void onConnectSuccess(String name) {

            }

            @Override
            public void onConnectFail(String name) {

            }

            @Override
            public void onConnectDrop() {

            }

            @Override
            public void onScanCodeResult(String result) {

            }

            @Override
            public void onDeviceVoltageNotify(String result) {

            }
        }, BluetoothSearchActivity.class);
        // Starting discovery immediately means that, when Bluetooth is already on, scanning begins
        // without waiting for onBluetoothOpen.
        BluetoothManager.getInstance().foundBluetoothDevices();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
