/*
 * Handles the Huawei plugin's status broadcast. It records the plugin's active flag in
 * PreferenceStore, enables telephony and SMS on region devices when the plugin is active and
 * registration is complete, and sends a one-time EMM status broadcast back. It then forwards the
 * status to PluginStatusUploadService and deletes the Huawei policies when the plugin reports
 * inactive. Any exception, including one from a null action, is only logged.
 */
package com.zenraria.emmsdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenraria.emm.support.util.PreferenceStore;
import com.zenraria.emmsdk.api.EmmInternal;
import com.zenraria.emmsdk.base.spInfo.DeviceInfo2;
import com.zenraria.emmsdk.base.spInfo.DeviceSettingInfo;
import com.zenraria.emmsdk.business.EmmCore;
import com.zenraria.emmsdk.consts.NsLog;
import com.zenraria.emmsdk.service.PluginStatusUploadService;

import app.device.HuaWeiPolicyManager;
import app.device.HuaweiPolicyManager;

/**
 * 接收华为插件的广播消息
 */
public class HuaWeiPluginReceiver extends BroadcastReceiver {

    private static final String TAG = HuaWeiPluginReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Nothing runs until EmmCore holds a context.
            if (EmmCore.getContext() == null) {
                return;
            }
            NsLog.d(TAG, "receive msg from hua wei plugin");
            if (intent.getAction().equals("com.zenraria.emm.huaweiplugin.status")) {
                boolean status = intent.getBooleanExtra("huawei_plugin_status", false);
                // This is called for every status broadcast, before the status value is checked.
                HuaWeiPolicyManager.getInstance(context).setAppPermissionMode();
                PreferenceStore.init(context.getApplicationContext());
                PreferenceStore store = PreferenceStore.getInstance();
                store.putBoolean("huawei_plugin_active_status", status);
                boolean emmActivated = DeviceInfo2.isRegisterDeviceComplete();
                NsLog.d(TAG, "receive status of hua wei plugin:" + status + "   emmActivated=" + emmActivated + "  clearCmdId=" + DeviceSettingInfo.getReceiveClearCmd());
                if (status && emmActivated) {
                    if (EmmInternal.isRegionDevice(context)) {
                        HuaweiPolicyManager.setTelSmsEnable(context, true);
                    }
                }

                // The synced flag sends the activation broadcast only once. After the flag is set
                // to true, later active broadcasts skip this block, since nothing in this class
                // resets it.
                if (status && emmActivated && !store.getBoolean("synced_emm_and_huawei_activate_status", Boolean.FALSE)) {
                    store.putBoolean("synced_emm_and_huawei_activate_status", Boolean.TRUE);
                    HuaweiPolicyManager.sendEmmStatusBroadcast(context, true);
                }

                sendStatusToService(context, status);
                // The upload service is started with the inactive status before the policies are
                // deleted.
                if (!status) {
                    HuaweiPolicyManager.deleteHuaweiPolicies(context);
                }
            }
        } catch (Exception e) {
            NsLog.d(TAG, "HuaWeiPluginReceiver----" + e.toString());
        }
    }

    private void sendStatusToService(Context context, boolean status) {
        Intent intent = new Intent(context.getApplicationContext(), PluginStatusUploadService.class);
        intent.putExtra("hua_wei_status", status);
        intent.putExtra("upload_plugin", "huawei");
        context.startService(intent);
    }
}
