package com.alibaba.taurus.config.core.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.taurus.config.core.datacenter.ConfigDataCenter;

/**
 * Waits for the "ImInitFinish" local broadcast that ConfigDataCenter registers it for when the IM
 * service is not there yet, then registers the config sync and login listeners with IM.
 */
public class ConfigSyncRegisterReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConfigDataCenter.getInstance().reregisterImListeners();
    }
}
