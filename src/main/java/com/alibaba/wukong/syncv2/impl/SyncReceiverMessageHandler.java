/*
 * Receives sync pushes for one topic from the push channel and passes them on to the sync listener
 * as serialized bytes. Each push goes with its message id and an ack object that relays the
 * listener's code and data back through the channel callback. For the "sync" topic, the status
 * notifier is told about the push before dispatch. If logging, notifying, serializing or
 * dispatching throws, a failure ack goes out with the exception message. In debug mode the
 * exception is rethrown wrapped instead.
 */
package com.alibaba.wukong.syncv2.impl;

import android.text.TextUtils;

import com.alibaba.android.sync.SyncPushAck;
import com.alibaba.android.sync.SyncPushListener;
import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.base.AckUtils;
import com.alibaba.wukong.idl.sync.models.SyncPushModel;
import com.alibaba.wukong.sync.SyncStatusNotifier;
import com.alibaba.wukong.sync.util.SyncPushUtils;
import com.alibaba.wukong.syncv2.util.SyncUtils;
import com.alibaba.wukong.utils.Utils;
import com.selrovel.idl.client.push.ReceiverMessageHandler;

import java.util.HashSet;
import java.util.List;

/**
 * Push message handler, receives sync pushes for a topic.
 */
public class SyncReceiverMessageHandler extends ReceiverMessageHandler {

    public static final String TAG = "SyncReceiverMessageHandler";

    /**
     * Passed to the superclass as the subscription topic, then used to choose the notifier path
     * and as the topic given to the listener.
     */
    public final String topic;

    public final SyncPushListener listener;

    public SyncReceiverMessageHandler(String topic, SyncPushListener listener) {
        super(topic, SyncPushModel.class);
        this.topic = topic;
        this.listener = listener;
    }

    @Override
    public void onReceived(Object msg, AckCallback callback) {
        handlePushModel((SyncPushModel) msg, callback);
    }

    public void handlePushModel(SyncPushModel syncPushModel, AckCallback callback) {
        // Computed outside the try block so the catch block's log line can still report the object
        // types.
        List<Integer> typeLt = SyncPushUtils.getObjectTypes(syncPushModel);
        try {
            // Stays 0 when the model or its package is null; it is only logged.
            long minCreateTimeL = 0;
            if (syncPushModel != null && syncPushModel.syncPushPackage != null) {
                minCreateTimeL = Utils.longValue(syncPushModel.syncPushPackage.minCreateTime);
            }
            TraceUtils.logSyncV2(TAG, "sync v2 topic:", topic, " onReceived data...:", hashCode(), ", mid:", callback.getMid()
                    , ", tl2:", SyncPushUtils.isTooLong2(syncPushModel), ", minCreateTime:", minCreateTimeL, ", type size:", typeLt.size(), ", type:", new HashSet<Integer>(typeLt));

            if (TextUtils.equals(topic, "sync")) {
                SyncStatusNotifier.getInstance().onSyncReceive(syncPushModel);
            }

            // The listener takes bytes, not the model, so the push is serialized here; a failure
            // falls to the catch block and produces a failure ack.
            byte[] data = Utils.getCast().serialize(syncPushModel, false);
            listener.dispatchPush(topic, data, callback.getMid(), new SyncPushAck() {
                @Override
                public void acknowledge(int code, byte[] callbackData) {
                    try {
                        callback.ack(code, callbackData);
                        TraceUtils.logSyncV2(TAG, "ackStatus code:", code, ", mid:", callback.getMid());
                    } catch (Throwable t) {
                        TraceUtils.logSyncV2(TAG, "ackStatus error:", t.getMessage(), ", mid:", callback.getMid());
                    }
                }
            }, null);
        } catch (Exception e) {
            // In debug mode the wrapped exception is rethrown before any failure ack, so this
            // handler sends no ack for that push.
            if (SyncUtils.isDebugMode()) {
                throw new RuntimeException(e);
            }

            //ack client error
            AckUtils.failAck(callback, "client error " + e.getMessage());

            TraceUtils.logSyncV2(TAG, "sync data cast error, topic:", topic, ", object type:", new HashSet<Integer>(typeLt), ", error:", e.getMessage());
        }
    }

}
