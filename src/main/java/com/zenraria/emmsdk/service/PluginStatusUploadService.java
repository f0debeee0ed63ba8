/*
 * Reports a plugin's status as a numeric code. The upload_plugin extra picks the plugin, a boolean
 * extra picks between that plugin's two codes, and the code is sent through HuaWeiCmd or MiuiCmd.
 * Matching of the plugin name is case-sensitive, so "MIUI" is handled but "miui" is logged as
 * unsupported. Each upload catches and logs its own exception.
 */
package com.zenraria.emmsdk.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.zenraria.emmsdk.consts.NsLog;

import app.device.HuaWeiCmd;
import app.device.MiuiCmd;

public class PluginStatusUploadService extends IntentService {
    private static final String TAG = PluginStatusUploadService.class.getSimpleName();

    public PluginStatusUploadService() {
        super("com.zenraria.mdm.PluginStatusUploadService");

    }

    private void uploadHuaweiStatus(Intent intent) {
        try {
            // A missing extra reads as false, so an intent carrying only upload_plugin=huawei
            // uploads 302, while true gives 301.
            boolean status = intent.getBooleanExtra("hua_wei_status", false);
            int intStatus = status ? 301 : 302;
            HuaWeiCmd.uploadPluginStatus(getApplicationContext(), intStatus);
        } catch (Exception e) {
            NsLog.e(TAG, "upload hua wei status exception:" + e);
        }
    }

    private void uploadMiuiStatus(Intent intent) {
        try {
            // Reads its own miui_status extra: true sends 701, and false or missing sends 702.
            int status = intent.getBooleanExtra("miui_status", false) ? 701 : 702;
            MiuiCmd.uploadPluginStatus(getApplicationContext(), status);
        } catch (Exception e) {
            NsLog.e(TAG, "upload hua wei status exception:" + e);
        }
    }


    private void uploadTdDualStatus(Intent intent) {
        try {
            // Reads the same hua_wei_status extra as the Huawei path, mapping true to 401 and
            // false to 402, but uploads through uploadBridgePluginStatus.
            boolean status = intent.getBooleanExtra("hua_wei_status", false);
            int intStatus = status ? 401 : 402;
            HuaWeiCmd.uploadBridgePluginStatus(getApplicationContext(), intStatus);
        } catch (Exception e) {
            NsLog.e(TAG, "upload td daul status exception:" + e);
        }
    }

    private void uploadYuanxinStatus(Intent intent) {
        try {
            // Also keyed on hua_wei_status; true sends 601 and false sends 602 through
            // uploadSecondaryPluginStatus.
            boolean status = intent.getBooleanExtra("hua_wei_status", false);
            int intStatus = status ? 601 : 602;
            HuaWeiCmd.uploadSecondaryPluginStatus(getApplicationContext(), intStatus);
        } catch (Exception e) {
            NsLog.e(TAG, "upload yuanxin status exception:" + e);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String plugin = intent.getStringExtra("upload_plugin");
        if (TextUtils.isEmpty(plugin)) {
            NsLog.i(TAG, "plugin is empty......");
            return;
        }
        if ("huawei".equals(plugin)) {
            uploadHuaweiStatus(intent);
        } else if ("td_dual".equals(plugin)) {
            uploadTdDualStatus(intent);
        } else if ("yuanxin".equals(plugin)) {
            uploadYuanxinStatus(intent);
        } else if ("MIUI".equals(plugin)) {
            uploadMiuiStatus(intent);
        } else {
            NsLog.i(TAG, "not support plugin:" + plugin);
        }

    }

}
