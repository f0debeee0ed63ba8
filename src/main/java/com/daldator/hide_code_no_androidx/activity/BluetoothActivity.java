/*
 * Entry screen that lists previously saved Bluetooth devices and prepares the shared session data.
 * onCreate copies the launch extras into the static params, which BluetoothConnectActivity later
 * reads when forwarding a scan result. It then loads the saved device list into the adapter,
 * starts SDK initialisation with a request encrypted by RSAUtil.encryptToBase64, and asks for the
 * BLUETOOTH_CONNECT permission. The add icon opens BluetoothSearchActivity. A listener registered
 * in onResume under this class as its key is removed with the same key in onDestroy.
 */
package com.daldator.hide_code_no_androidx.activity;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.daldator.hide_code_no_androidx.R;
import com.daldator.hide_code_no_androidx.ScanActivity2;
import com.daldator.hide_code_no_androidx.hide_code.DaldaTorManager;
import com.daldator.hide_code_no_androidx.hide_code.DaldaTorSDKInitResult;
import com.daldator.hide_code_no_androidx.model.BluetoothDeviceModel;
import com.daldator.hide_code_no_androidx.model.InitResponseBean;
import com.daldator.hide_code_no_androidx.model.RequestBeanCreate;
import com.daldator.hide_code_no_androidx.util.RSAUtil;
import com.daldator.hide_code_no_androidx.util.SPUtils;
import com.priberio.lib.utils.bluetooth.BluetoothManager;

import java.util.ArrayList;
import java.util.List;

public class BluetoothActivity extends AppCompatActivity {
    private static final String logTag = "BluetoothActivity";

    private BluetoothSearchAdapter adapter;
    private ImageButton backButton;
    private TextView bluetoothButton;
    private ImageView addIcon;
    private RelativeLayout emptyLayout;
    private RecyclerView deviceList;
    /**
     * Matched in onRequestPermissionsResult so that answers to other permission requests are
     * ignored.
     */
    private static final int permissionRequestCode = 2;

    /**
     * Public so that the connect and search screens prefix their log lines the same way.
     */
    public static String logPrefix = "bluetooth_log：";

    /**
     * Static, so it outlives this activity and is read by BluetoothConnectActivity; each run of
     * initData overwrites every field, and an absent extra becomes null.
     */
    public static ScanActivity2.paramsEntity params = new ScanActivity2.paramsEntity();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dd_hc_bluetooth);

        initViews();
        initListeners();
        initData();

        // Runs after initData, so the saved list is already on screen while the permission dialog
        // may be showing.
        requestBluetoothPermission();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Only onBluetoothOpen does anything, logging the name of the currently connected device;
        // every other callback is empty. The class passed as the last argument is the key that
        // onDestroy uses to unregister.
        BluetoothManager.getInstance().registerListener(new BluetoothManager.OnBluetoothListener() {
            @Override
            public void onBluetoothOpen() {
                BluetoothDevice connectedDevice = BluetoothManager.getInstance().getConnectedDevice();
                if (connectedDevice != null) {
                    System.out.println(logPrefix + "已经连接的蓝牙设备名称为：" + connectedDevice.getName());
                }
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
        }, BluetoothActivity.class);
    }

    private void initViews() {
        bluetoothButton = findViewById(R.id.bluetoothIB);
        addIcon = findViewById(R.id.add_iv);
        backButton = findViewById(R.id.btn_back);
        deviceList = findViewById(R.id.recycler_view);
        emptyLayout = findViewById(R.id.emptyRl);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        deviceList.setLayoutManager(layoutManager);

        // The same adapter class the search screen uses; here it holds saved devices rather than
        // scan results.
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

        bluetoothButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        addIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search screen without expecting a result; devices connected from there
                // are saved by BluetoothConnectActivity and appear here the next time initData
                // runs.
                Intent i = new Intent(BluetoothActivity.this, BluetoothSearchActivity.class);
                startActivity(i);
            }
        });

    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            params.setAuthCode(intent.getStringExtra("authCode"));
            params.setPhone(intent.getStringExtra("phone"));
            params.setUserIdName(intent.getStringExtra("userIdName"));
            params.setClientUserAgent(intent.getStringExtra("clientUserAgent"));
            params.setClientImei(intent.getStringExtra("clientImei"));
            params.setClientAndroidId(intent.getStringExtra("clientAndroidId"));

            params.setClientLng(intent.getStringExtra("clientLng"));
            params.setClientLat(intent.getStringExtra("clientLat"));
            params.setAccountId(intent.getStringExtra("accountId"));
            params.setRealmName(intent.getStringExtra("realmName"));

            // Logs only whether each extra is present, never its value; userOrg and userIdNumber
            // are checked here but are not copied into params.
            Log.d(logTag, "Get params authCode is" + (intent.getStringExtra("authCode") != null ? " set" : " null"));
            Log.d(logTag, "Get params userIdName is" + (intent.getStringExtra("userIdName") != null ? " set" : " null"));
            Log.d(logTag, "Get params userOrg is" + (intent.getStringExtra("userOrg") != null ? " set" : " null"));
            Log.d(logTag, "Get params userIdNumber is" + (intent.getStringExtra("userIdNumber") != null ? " set" : " null"));
            Log.d(logTag, "Get params clientLng is" + (intent.getStringExtra("clientLng") != null ? " set" : " null"));
            Log.d(logTag, "Get params clientLat is" + (intent.getStringExtra("clientLat") != null ? " set" : " null"));
            // Sets RESULT_OK with result "jump" as soon as the screen starts, so a caller that
            // launched it for a result gets this when it finishes.
            Intent returnIntent = new Intent();
            returnIntent.putExtra("result", "jump");
            setResult(Activity.RESULT_OK, returnIntent);
        }

        // 读取之前保存的蓝牙列表
        ArrayList<BluetoothDeviceModel> deviceList = SPUtils.loadDeviceList(this);
        System.out.println("蓝牙列表为");
        // The list is cleared before refilling, so calling initData again does not duplicate rows.
        adapter.devices.clear();
        // When nothing is saved, the empty layout and the list keep the visibility they have in
        // the layout file.
        if (deviceList != null && !deviceList.isEmpty()){
            emptyLayout.setVisibility(View.GONE);
            this.deviceList.setVisibility(View.VISIBLE);
            for (BluetoothDeviceModel d : deviceList){
                // The connected flag marks a saved device, not a live link; it is what makes the
                // adapter show the delete button for that row.
                d.setConnected(true);
                adapter.addDevice(d);
            }
            adapter.notifyDataSetChanged();

        }

        /// 初始化 SDK，连接扫码接口
        String signedBizContent = RSAUtil.encryptToBase64(new Gson().toJson(new RequestBeanCreate().createInitRequest(this,"init")));
        // On success the server's result URL is stored under "result_url"; on failure only the
        // code and message are logged, and the screen carries on.
        DaldaTorManager.INSTANCE.initSDK(signedBizContent, new DaldaTorSDKInitResult() {
            @Override
            public void onSuccess(InitResponseBean responseBean) {

                SPUtils.saveString(BluetoothActivity.this, "result_url", responseBean.data.resultUrl);

            }

            @Override
            public void onFailure(String code, String errorMsg) {
                System.out.println("initSDKFail:" + code + errorMsg);
            }
        });
    }

    /**
     * When the permission is missing, the system dialog is shown and the answer arrives in
     * onRequestPermissionsResult. When it is already granted, the method only logs if no device is
     * connected.
     */
    private void requestBluetoothPermission() {
        // 检查是否已经授予了蓝牙连接权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            // 如果未授予权限，则请求权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, permissionRequestCode);
        } else {
            BluetoothDevice connectedDevice = BluetoothManager.getInstance().getConnectedDevice();

            if (connectedDevice == null) {
                System.out.println(logPrefix + "暂未发现有已经连接的蓝牙设备");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is inspected because a single permission was requested; a denial
        // is silently ignored.
        if (requestCode == permissionRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                BluetoothDevice connectedDevice = BluetoothManager.getInstance().getConnectedDevice();

                if (connectedDevice != null) {
                    System.out.println(logPrefix + "已经连接的蓝牙设备名称为：" + connectedDevice.getName());
                } else {
                    System.out.println(logPrefix + "暂未发现有已经连接的蓝牙设备");
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same class key as the registration in onResume.
        BluetoothManager.getInstance().unregisterListener(BluetoothActivity.class);
    }

}
