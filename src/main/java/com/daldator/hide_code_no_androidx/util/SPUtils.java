package com.daldator.hide_code_no_androidx.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.daldator.hide_code_no_androidx.model.BluetoothDeviceModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The scan SDK's stored settings: result addresses and the list of paired Bluetooth scanners.
 */
public class SPUtils {
    private static final String FILE = "daldator_sdk";
    private static final String KEY_DEVICES = "bluetooth_devices";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * The stored scanners, in the order saved; empty when none.
     */
    public static ArrayList<BluetoothDeviceModel> loadDeviceList(Context context) {
        String json = prefs(context).getString(KEY_DEVICES, null);
        ArrayList<BluetoothDeviceModel> list = json == null ? null
                : new Gson().fromJson(json, new TypeToken<ArrayList<BluetoothDeviceModel>>() { }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    public static void saveDeviceList(Context context, ArrayList<BluetoothDeviceModel> list) {
        prefs(context).edit().putString(KEY_DEVICES, new Gson().toJson(list)).apply();
    }

    /**
     * Drops the stored scanners with the device's address.
     */
    public static void removeDevice(Context context, BluetoothDeviceModel device) {
        ArrayList<BluetoothDeviceModel> list = loadDeviceList(context);
        ArrayList<BluetoothDeviceModel> kept = new ArrayList<>();
        for (BluetoothDeviceModel d : list) {
            if (d.getAddress() == null ? device.getAddress() != null : !d.getAddress().equals(device.getAddress())) {
                kept.add(d);
            }
        }
        saveDeviceList(context, kept);
    }
}
