package com.alibaba.lightapp.runtime.device.beacon;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;

import com.alibaba.android.dingtalkbase.DingtalkBase;

/**
 * Beacon (Bluetooth LE) check-in of the light-app runtime.
 */
public final class LightBeaconManager {

    private LightBeaconManager() {
    }

    /** Whether this device can scan for beacons: it has Bluetooth LE and an adapter. */
    public static boolean checkAvailability() {
        Context context = DingtalkBase.getInstance().getApplication();
        if (context == null || !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            return false;
        }
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        return adapter != null;
    }
}
