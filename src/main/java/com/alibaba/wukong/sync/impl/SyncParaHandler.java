/*
 * Receives pushes registered under the name "para" and hands each SyncPushModel, with its ack
 * callback, to SyncParaService.startTask. It logs syncExtraType.type first, or an empty string
 * when syncExtraType is null.
 */
package com.alibaba.wukong.sync.impl;

import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.idl.sync.models.SyncPushModel;
import com.alibaba.wukong.sync.SyncParaService;
import com.selrovel.idl.client.push.ReceiverMessageHandler;

public class SyncParaHandler extends ReceiverMessageHandler {

	public SyncParaHandler() {
		super("para", SyncPushModel.class);
	}

	@Override
	public void onReceived(Object model, ReceiverMessageHandler.AckCallback callback) {
		// The cast throws ClassCastException if the payload is not a SyncPushModel.
		handleParaPush((SyncPushModel) model, callback);
	}

	public void handleParaPush(SyncPushModel model, ReceiverMessageHandler.AckCallback callback) {
        TraceUtils.logParts("SyncService", new Object[]{"SyncParaHandler Receive type="
                + (model.syncExtraType != null ? model.syncExtraType.type : ""), "base"});

		SyncParaService.getInstance().startTask(model, callback);
	}
}
