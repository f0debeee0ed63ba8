/*
 * Receives pushes on the syncDev topic and forwards each one, with its ack callback, to
 * SyncService.startDownSyncDevice.
 */
package com.alibaba.wukong.sync.deviceSync;

import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.idl.sync.models.SyncPushModel;
import com.alibaba.wukong.sync.SyncService;
import com.selrovel.idl.client.push.ReceiverMessageHandler;

public class SyncDeviceHandler extends ReceiverMessageHandler {

    public SyncDeviceHandler() {
        // The topic matches the one SyncDeviceInfoManager.getSyncTopic returns, and pushes are
        // declared as SyncPushModel.
        super("syncDev", SyncPushModel.class);
    }

    @Override
    public void onReceived(final Object pushModel, final AckCallback ackCallback) {
        // The cast depends on the model class given to the constructor; another payload type would
        // throw ClassCastException.
        handlePushModel((SyncPushModel) pushModel, ackCallback);
    }

    public void handlePushModel(final SyncPushModel pushModel, final AckCallback ackCallback) {
        TraceUtils.logSyncV2("SyncDeviceHandler", "onReceived sync device V1 data");
        SyncService.getInstance().startDownSyncDevice(pushModel, ackCallback);
    }
}
