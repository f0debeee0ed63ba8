/*
 * Runs DeviceStateUtil.checkContactViolation once for every intent delivered to this
 * IntentService, without reading the intent. Any Exception from the check is logged and the intent
 * is treated as handled.
 */
package com.zenraria.emmsdk.service;

import android.app.IntentService;
import android.content.Intent;

import com.zenraria.emmsdk.consts.NsLog;

import app.device.DeviceStateUtil;

public class DeviceService extends IntentService {
    private static final String TAG = DeviceService.class.getSimpleName();
    public DeviceService() {
        super("com.zenraria.mdm.DeviceService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            DeviceStateUtil.checkContactViolation(getApplicationContext());
        } catch (Exception e) {
            NsLog.d(TAG, "check out of contact violation exception:" + e);
        }
    }
}
