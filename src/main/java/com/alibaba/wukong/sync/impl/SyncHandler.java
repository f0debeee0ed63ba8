/*
 * Receives pushes on the sync topic and logs whether SyncPushUtils.isTooLong2 holds, along with
 * the message id and the current open id. It then starts a SYNC down sync through SyncService.
 */
package com.alibaba.wukong.sync.impl;

import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.idl.sync.models.SyncPushModel;
import com.alibaba.wukong.sync.SyncService;
import com.alibaba.wukong.sync.SyncType;
import com.alibaba.wukong.sync.util.SyncPushUtils;
import com.selrovel.idl.client.push.ReceiverMessageHandler;

public class SyncHandler extends ReceiverMessageHandler {

    public SyncHandler() {
        // The sync topic matches SyncInfoManager.getSyncTopic.
        super("sync", SyncPushModel.class);
    }

    @Override
    public void onReceived(Object pushModel, AckCallback ackCallback) {
        handlePushModel((SyncPushModel) pushModel, ackCallback);
    }

    public void handlePushModel(final SyncPushModel pushModel, final AckCallback ackCallback) {
        TraceUtils.logSyncV2("SyncHandler", "onReceived sync V1 data, TL2:", SyncPushUtils.isTooLong2(pushModel), ", mid:",ackCallback.getMid(),", uid:",AuthService.getInstance().getOpenId());
        SyncService.getInstance().startDownSync(SyncType.SYNC, pushModel, ackCallback);
    }
}
