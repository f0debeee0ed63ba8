package com.alibaba.wukong.auth;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The id of this install that the server knows the device by: made once and kept in the app's
 * private preferences, until the server sets another.
 */
public final class DeviceIds {

    private static final String PREFS = "wk_device";
    private static final String KEY = "device_id";

    private static volatile String sDeviceId;

    private DeviceIds() {
    }

    public static synchronized String getDeviceId(Context context) {
        if (sDeviceId != null) {
            return sDeviceId;
        }
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY, null);
        if (id == null || id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY, id).apply();
        }
        sDeviceId = id;
        return id;
    }

    /** Keeps the id that the server gave the device in place of the old one. */
    public static synchronized void setDeviceId(Context context, String deviceId) {
        if (deviceId == null || deviceId.isEmpty()) {
            return;
        }
        sDeviceId = deviceId;
        if (context != null) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, deviceId).apply();
        }
    }
}
