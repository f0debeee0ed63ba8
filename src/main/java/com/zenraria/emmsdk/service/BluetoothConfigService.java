/*
 * Handles Bluetooth pairing events against a whitelist of MAC addresses read from stored policy
 * rows. Each intent carries a device, and if its address is not on the whitelist, the BINDING
 * action cancels the bond while BINDED or SHAREFILE removes it. An empty or unreadable whitelist
 * leaves every device alone, and so does the vacation state reported by the user manager.
 */
package com.zenraria.emmsdk.service;

import android.app.IntentService;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import com.zenraria.emmsdk.api.EmmSDK;
import com.zenraria.emmsdk.consts.NsLog;
import com.zenraria.emmsdk.consts.ProviderUris;

import java.util.ArrayList;
import java.util.List;

import app.device.BluetoothConfigProcessor;
import app.device.BluetoothUtil;
import app.device.PolicyType;

public class BluetoothConfigService extends IntentService {
    public BluetoothConfigService() {
        super("BluetoothConfigService");
    }

    /**
     * Collects addresses from the DATA column of every policy row whose TYPE is either the
     * Bluetooth config type or the EMUI whitelist type, and concatenates all the parsed lists with
     * duplicates kept. Rows that parse to null add nothing, and a null cursor returns null rather
     * than an empty list.
     */
    private List<String> getBluetoothWhiteList() {
        List<String> result = new ArrayList<>();
        Cursor cur = getApplicationContext().getContentResolver().query(ProviderUris.policyHistoriesUri, new String[]{
                        "DATA"
                },
                "TYPE= ? or TYPE= ?", new String[]{
                        PolicyType.POLICY_BLUETOOTH_CONFIG.getValue() + "",
                        PolicyType.POLICY_EMUI_CONFIG_BLUETOOTH_WHITE_LIST.getValue() + ""}, null);
        if (cur == null) {
            return null;
        }
        while (cur.moveToNext()) {
            List<String> list = BluetoothConfigProcessor.parseMacAddressList(cur.getString(0));
            if (list != null) {
                result.addAll(list);
            }
        }
        cur.close();
        return result;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (EmmSDK.getUserManager() != null && EmmSDK.getUserManager().isUserVacation()) {
            NsLog.d("BluetoothConfigService", "not in safe launcher ignoer");
            return;
        }
        String action = intent.getAction();
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if (device == null || TextUtils.isEmpty(device.getAddress())) {
            return;
        }

        List<String> bluetoothWhiteList = getBluetoothWhiteList();
        NsLog.d("BluetoothConfigService", "bluebooth white list :" + bluetoothWhiteList);

        // With no whitelist entries nothing is enforced, so a device is only blocked once at least
        // one address is configured.
        if (bluetoothWhiteList == null || bluetoothWhiteList.size() <= 0) {
            return;
        }

        for (String whiteMac : bluetoothWhiteList) {
            // The comparison ignores case, so the same address written in upper or lower case
            // counts as a match.
            if (whiteMac.equalsIgnoreCase(device.getAddress())) {
                return;
            }
        }

        // Any action other than these three ends without touching the bond.
        if ("com.zenraria.emmsdk.service.action.BINDING".equals(action)) {
            BluetoothUtil.cancelBond(device);
        } else if ("com.zenraria.emmsdk.service.action.BINDED".equals(action) ||
                "com.zenraria.emmsdk.service.action.SHAREFILE".equals(action)) {
            BluetoothUtil.removeBond(device);
        }
    }
}
