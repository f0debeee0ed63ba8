package com.alibaba.taurus.web.core.notificationcenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Waits for the "ImInitFinish" local broadcast that AppServerDataCenter registers it for when the
 * IM service is not there yet, then registers the data center's listeners with IM.
 */
public class SyncRegisterReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppServerProxy.getInstance().getDataCenter().registerListeners();
    }
}
