/*
 * Receives pushes registered under the name "unitFo" and logs syncExtraType.type, or an empty
 * string when it is null. It then starts a SYNC_UNIT_FO down-sync through SyncService with the
 * push model and its ack callback, instead of going through SyncParaService.
 */
package com.alibaba.wukong.sync.impl;

import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.idl.sync.models.SyncPushModel;
import com.alibaba.wukong.sync.SyncService;
import com.alibaba.wukong.sync.SyncType;
import com.selrovel.idl.client.push.ReceiverMessageHandler;

public class SyncUnitFoHandler extends ReceiverMessageHandler {

    public SyncUnitFoHandler() {
        super("unitFo", SyncPushModel.class);
    }

    @Override
    public void onReceived(Object model, ReceiverMessageHandler.AckCallback callback) {
        // The cast throws ClassCastException if the payload is not a SyncPushModel.
        this.handleUnitFoPush((SyncPushModel) model, callback);
    }

    public void handleUnitFoPush(SyncPushModel model, ReceiverMessageHandler.AckCallback callback) {
        TraceUtils.logParts("SyncService", new Object[]{"Receive SyncUnitFoPushModel type="
                + (model.syncExtraType != null ? model.syncExtraType.type : ""), "base"});

        SyncService.getInstance().startDownSync(SyncType.SYNC_UNIT_FO, model, callback);
    }
}
