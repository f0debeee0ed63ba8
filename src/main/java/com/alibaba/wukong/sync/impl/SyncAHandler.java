/*
 * Receives pushes on the synca topic and starts a SYNC_A down sync through SyncService, passing
 * the ack callback along.
 */
package com.alibaba.wukong.sync.impl;

import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.idl.sync.models.SyncPushModel;
import com.alibaba.wukong.sync.SyncService;
import com.alibaba.wukong.sync.SyncType;
import com.selrovel.idl.client.push.ReceiverMessageHandler;

public class SyncAHandler extends ReceiverMessageHandler {

    public SyncAHandler() {
        // Registers for the synca topic with SyncPushModel as the payload class that onReceived
        // casts to.
        super("synca", SyncPushModel.class);
    }

    @Override
    public void onReceived(final Object pushModel, final AckCallback ackCallback) {
        handlePushModel((SyncPushModel)pushModel, ackCallback);
    }

    public void handlePushModel(final SyncPushModel pushModel, final AckCallback ackCallback) {
        // The log shows the extra type when present and an empty string otherwise.
        TraceUtils.logSyncV2("SyncService", "Receive SyncAPushModel type="
                + ((pushModel.syncExtraType != null) ? pushModel.syncExtraType.type : ""), "base");
        SyncService.getInstance().startDownSync(SyncType.SYNC_A, pushModel, ackCallback);
    }
}
