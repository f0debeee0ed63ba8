package com.alibaba.lightapp.runtime.device.beacon.kaoqin;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.alibaba.android.dingtalkbase.DingtalkBase;

/**
 * Bluetooth state and permissions that the beacon check-in (kaoqin) needs.
 */
public final class BleUtils {

    private BleUtils() {
    }

    public static boolean isEnableBluetooth() {
        Context context = DingtalkBase.getInstance().getApplication();
        BluetoothManager manager = context == null ? null : (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        try {
            return adapter != null && adapter.isEnabled();
        } catch (SecurityException e) {
            return false;
        }
    }

    /** Scanning needs BLUETOOTH_SCAN and BLUETOOTH_CONNECT from Android 12 on, fine location before. */
    public static boolean hasPermissions() {
        Context context = DingtalkBase.getInstance().getApplication();
        if (context == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return granted(context, Manifest.permission.BLUETOOTH_SCAN)
                    && granted(context, Manifest.permission.BLUETOOTH_CONNECT);
        }
        return granted(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static boolean granted(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
