/*
 * Connects to one device whose address and name arrive as extras through start(). On success it
 * shows the success layout and merges the device into the saved list. Each scanned code that
 * carries a tpid query parameter opens ScanResultActivity together with the static params gathered
 * by BluetoothActivity. onCreate registers the listener before calling connect so that the
 * connection callbacks are not missed. Pressing back disconnects and finishes, and a dropped
 * connection also finishes the screen.
 */
package com.daldator.hide_code_no_androidx.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.daldator.hide_code_no_androidx.R;
import com.daldator.hide_code_no_androidx.ScanResultActivity;
import com.daldator.hide_code_no_androidx.model.BluetoothDeviceModel;
import com.daldator.hide_code_no_androidx.util.SPUtils;
import com.priberio.lib.utils.bluetooth.BluetoothManager;

import java.util.ArrayList;
import java.util.List;

public class BluetoothConnectActivity extends AppCompatActivity {

    private static final String logTag = "BluetoothConnectActivity";

    private ImageButton backButton;
    private RelativeLayout emptyLayout;
    private RelativeLayout connectSuccessLayout;

    /**
     * Keys shared by start, connectDevice and onConnectSuccess; changing one value requires no
     * other edit because all three use these constants.
     */
    public static String EXTRA_DEVICE_ADDRESS = "bluetoothDeviceAddress";
    public static String EXTRA_DEVICE_NAME = "bluetooth_device_name";

    public static void start(Context context, String bluetoothDeviceAddress, String bluetoothDeviceName) {
        Intent i = new Intent(context, BluetoothConnectActivity.class);
        i.putExtra(EXTRA_DEVICE_ADDRESS, bluetoothDeviceAddress);
        i.putExtra(EXTRA_DEVICE_NAME, bluetoothDeviceName);
        context.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dd_hc_bluetooth_connect);

        initViews();
        initListeners();
        // Must come before connectDevice so the listener is in place when the connection outcome
        // is reported.
        registerBluetoothListener();
        connectDevice();
    }

    private void initViews() {
        emptyLayout = findViewById(R.id.emptyRl);
        connectSuccessLayout = findViewById(R.id.deviceConnectSuccessRl);
        backButton = findViewById(R.id.btn_back);
    }

    private void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disconnecting before finishing means the link does not stay open after the user
                // leaves this screen.
                BluetoothManager.getInstance().disconnect();
                finish();
            }
        });
    }

    private void registerBluetoothListener() {
        BluetoothManager.getInstance().registerListener(new BluetoothManager.OnBluetoothListener() {
            @Override
            public void onBluetoothOpen() {

            }

            @Override
            public void onBluetoothClose() {

            }

            @Override
            public void onFoundBluetoothDevicesBegin() {

            }

            @Override
            public void onFoundBluetoothDevice(BluetoothDevice device) {

            }

            @Override
            public void onFoundBluetoothDevicesComplete(List<BluetoothDevice> devices) {

            }

            @Override
            public void onConnectSuccess(String name) {
                // The name parameter is only logged; the saved model is built from this activity's
                // own extras instead.
                System.out.println(BluetoothActivity.logPrefix + "蓝牙设备连接成功：" + name);

                emptyLayout.setVisibility(View.GONE);
                connectSuccessLayout.setVisibility(View.VISIBLE);

                // 保存蓝牙列表
                ArrayList<BluetoothDeviceModel> destList = new ArrayList<>();
                ArrayList<BluetoothDeviceModel> list = SPUtils.loadDeviceList(BluetoothConnectActivity.this);
                if (list != null){
                    destList.addAll(list);
                }
                BluetoothDeviceModel model = new BluetoothDeviceModel();
                model.setAddress(getIntent().getStringExtra(EXTRA_DEVICE_ADDRESS));
                model.setName(getIntent().getStringExtra(EXTRA_DEVICE_NAME));
                boolean contains = false;
                if (!destList.isEmpty()){
                    for (BluetoothDeviceModel b: destList
                    ) {
                        if (b.getAddress().equalsIgnoreCase(model.getAddress())){
                            contains = true;
                        }
                    }
                    if (!contains){
                        destList.add(model);
                    }
                } else {
                    destList.add(model);
                }
                SPUtils.saveDeviceList(BluetoothConnectActivity.this, destList);
            }

            @Override
            public void onConnectFail(String name) {
                System.out.println(BluetoothActivity.logPrefix + "蓝牙设备连接失败：" + name);
            }

            @Override
            public void onConnectDrop() {
                System.out.println(BluetoothActivity.logPrefix + "蓝牙设备已经断开");
                // A drop closes the screen, so the user returns to the previous screen rather than
                // staying on a dead connection.
                finish();
            }

            @Override
            public void onScanCodeResult(String result) {
                System.out.println(BluetoothActivity.logPrefix + "扫码结果为：" + result);

                // Only the tpid query parameter is used. A result whose query is tpid=42 opens the
                // result screen with "42", while a result with no such parameter, or an empty one,
                // is ignored.
                Uri uri = Uri.parse(result);
                String tpid = uri.getQueryParameter("tpid");
                if (!TextUtils.isEmpty(tpid)){
                    jumpToScanResult(tpid);
                }
            }

            @Override
            public void onDeviceVoltageNotify(String voltage) {

            }
        }, BluetoothConnectActivity.class);
    }

    /**
     * Despite the parameter name, it receives the tpid value and passes it under "result". The
     * other extras use the same keys that BluetoothActivity.initData read, with values taken from
     * the static params.
     */
    public void jumpToScanResult(String resultUrl) {
        Intent intent = new Intent();
        intent.putExtra("result", resultUrl);

        intent.putExtra("phone", BluetoothActivity.params.getPhone());
        intent.putExtra("userIdName", BluetoothActivity.params.getUserIdName());
        intent.putExtra("clientUserAgent", BluetoothActivity.params.getClientUserAgent());
        intent.putExtra("clientImei", BluetoothActivity.params.getClientImei());
        intent.putExtra("clientAndroidId", BluetoothActivity.params.getClientAndroidId());

        intent.putExtra("clientLng", BluetoothActivity.params.getClientLng());
        intent.putExtra("clientLat", BluetoothActivity.params.getClientLat());
        intent.putExtra("authCode", BluetoothActivity.params.getAuthCode());
        intent.putExtra("realmName", BluetoothActivity.params.getRealmName());

        intent.putExtra("accountId", BluetoothActivity.params.getAccountId());

        intent.setClass(this, ScanResultActivity.class);

        startActivity(intent);
    }

    /**
     * The address comes straight from the launch extras and is null if start was not used.
     */
    private void connectDevice() {
        String bluetoothDeviceAddress = getIntent().getStringExtra(EXTRA_DEVICE_ADDRESS);
        BluetoothManager.getInstance().connect(bluetoothDeviceAddress);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
