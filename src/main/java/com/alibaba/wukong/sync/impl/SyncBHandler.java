/*
 * Receives pushes on the syncb topic and starts a SYNC_B down sync through SyncService with the
 * same ack callback.
 */
package com.alibaba.wukong.sync.impl;

import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.idl.sync.models.SyncPushModel;
import com.alibaba.wukong.sync.SyncService;
import com.alibaba.wukong.sync.SyncType;
import com.selrovel.idl.client.push.ReceiverMessageHandler;

public class SyncBHandler extends ReceiverMessageHandler {

    public SyncBHandler() {
        super("syncb", SyncPushModel.class);
    }

    @Override
    public void onReceived(Object pushModel, AckCallback ackCallback) {
        // The cast matches the SyncPushModel class passed to the constructor.
        handlePushModel((SyncPushModel) pushModel, ackCallback);
    }

    public void handlePushModel(SyncPushModel pushModel, AckCallback ackCallback) {
        // syncExtraType is optional, so the logged type falls back to an empty string.
        TraceUtils.logSyncV2("SyncService", "Receive SyncBPushModel type="
                + ((pushModel.syncExtraType != null) ? pushModel.syncExtraType.type : ""), "base");
        SyncService.getInstance().startDownSync(SyncType.SYNC_B, pushModel, ackCallback);
    }
}
