/*
 * Adapts ReceiverMessageHandler.AckCallback to a SyncStreamAck. Both success variants call
 * onSuccess and both failure variants call onFailure with the reason, logging each time; nothing
 * happens when streamAck is null. ack does nothing and getMid returns null.
 */
package com.alibaba.wukong.syncv2.impl;

import com.alibaba.android.sync.SyncStreamAck;
import com.alibaba.wukong.analytics.TraceUtils;
import com.selrovel.idl.Marshal;
import com.selrovel.idl.client.push.ReceiverMessageHandler;
import com.selrovel.protocol.core.Constants;

/**
 * sync stream ack proxy
 *
 */
public class SyncAckProxy implements ReceiverMessageHandler.AckCallback {

    public static final String TAG = "SyncAckProxy";
    public final SyncStreamAck streamAck;

    public SyncAckProxy(SyncStreamAck streamAck) {
        this.streamAck = streamAck;
    }

    @Override
    public void success() {
        if (streamAck != null) {
            TraceUtils.logSyncV2(TAG, "ack success");
            streamAck.onSuccess();
        }
    }

    @Override
    public void failed(String reason) {
        if (streamAck != null) {
            TraceUtils.logSyncV2(TAG, "ack fail, reason:", reason);
            streamAck.onFailure(reason);
        }
    }

    @Override
    public void success(Marshal marshal) {
        if (streamAck != null) {
            TraceUtils.logSyncV2(TAG, "ack success:", marshal);
            streamAck.onSuccess();
        }
    }

    @Override
    public void failed(Constants.Status status, String reason) {
        if (streamAck != null) {
            TraceUtils.logSyncV2(TAG, "ack fail, status," + status + ", reason:", reason);
            streamAck.onFailure(reason);
        }
    }

    @Override
    public void ack(int status, byte[] callbackData) {

    }

    @Override
    public String getMid() {
        return null;
    }

}
