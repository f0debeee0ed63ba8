/*
 * Turns the permissions a bridge API call declares into the list still to be requested. Each
 * declared permission the activity does not yet hold is kept. On SDK 31 or later, a
 * startBluetoothDevicesDiscovery call also gets BLUETOOTH_SCAN appended.
 */
package com.alibaba.taurus.web.core.provider;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.alibaba.ariver.permission.api.proxy.BridgeActionPermissionConverter;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class BridgeActionConvert implements BridgeActionPermissionConverter {

    private static final String TAG = "BridgeActionConvert";

    private static final String START_BLUETOOTH_DISCOVERY_ACTION = "startBluetoothDevicesDiscovery";

    private static final String BLUETOOTH_SCAN_PERMISSION = "android.permission.BLUETOOTH_SCAN";

    @Override
    public ArrayList<String> convert(Activity activity, String apiName, Method method, String[] permissions) {
        ArrayList<String> req = new ArrayList<>();
        // A null permissions array leaves the list empty, though the Bluetooth rule below can
        // still add to it, so callers always get a non-null list.
        if (permissions != null) {
            for (String reqPermission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, reqPermission) != PackageManager.PERMISSION_GRANTED) {
                    req.add(reqPermission);
                }
            }
        }
        // The contains check only prevents a duplicate entry. BLUETOOTH_SCAN is appended here
        // without checking whether the activity already holds it.
        if (Build.VERSION.SDK_INT >= 31 && !req.contains(BLUETOOTH_SCAN_PERMISSION) && TextUtils.equals(
                apiName,
                START_BLUETOOTH_DISCOVERY_ACTION)) {
            req.add(BLUETOOTH_SCAN_PERMISSION);
        }
        return req;
    }
}
