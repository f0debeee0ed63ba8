/*
 * Receives "hulk" pushes decoded as HulkPushModel and hands each contained PushDataModel to the
 * SyncPushListener. Items whose dt is set and not "p" are unpacked with the cast for that dt and
 * re-serialized with Utils' cast, and each topic is cut to its last path segment. Every item gets
 * a SyncPushAck wrapping the one shared AckCallback, and every dispatch carries that callback's
 * mid and the same tags map.
 */
package com.alibaba.wukong.syncv2.impl;

import android.text.TextUtils;

import com.alibaba.android.sync.SyncPushAck;
import com.alibaba.android.sync.SyncPushListener;
import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.base.AckUtils;
import com.alibaba.wukong.hulk.idl.HulkPushModel;
import com.alibaba.wukong.hulk.idl.PushDataModel;
import com.alibaba.wukong.idl.sync.models.SyncPushModel;
import com.alibaba.wukong.sync.util.SyncPushUtils;
import com.alibaba.wukong.syncv2.util.SyncUtils;
import com.alibaba.wukong.utils.Utils;
import com.selrovel.idl.client.push.ReceiverMessageHandler;
import com.selrovel.pack.common.CastFactory;

import java.util.HashMap;
import java.util.List;

/**
 * hulk handler
 *
 */
public class HulkReceiverMessageHandler extends ReceiverMessageHandler {

    public static final String TAG = "HulkReceiverMessageHandler";

    /**
     * Data with this dt, or with an empty dt, is forwarded without re-packing.
     */
    public static final String DEFAULT_DT = "p";

    public final SyncPushListener pushListener;

    /**
     * The same map instance, holding hulk=1, is passed with every dispatch.
     */
    public final HashMap<String, String> tags;

    public HulkReceiverMessageHandler(SyncPushListener listener) {
        super("hulk", HulkPushModel.class);
        this.pushListener = listener;
        tags = new HashMap<>();
        tags.put("hulk", "1");
    }

    @Override
    public void onReceived(Object data, AckCallback callback) {
        handlePushModel((HulkPushModel) data, callback);
    }

    /**
     * Returns the text after the last slash: "/a/b/sync" gives "sync" and "a/" gives "". A string
     * with no slash, an empty string or null gives null.
     */
    private String lastPathSegment(String myUri) {
        if (!TextUtils.isEmpty(myUri)) {
            int index = myUri.lastIndexOf("/");
            if (index >= 0) {
                return myUri.substring(index + 1);
            }
        }
        return null;
    }


    /**
     * A null model or an empty list fails the ack for the whole message. Null items and items
     * without data are skipped silently.
     */
    public void handlePushModel(HulkPushModel hulkPushModel, final AckCallback callback) {
        if (hulkPushModel == null) {
            AckUtils.failAck(callback, "hulkPushModel is null");
            return;
        }
        List<PushDataModel> pushDataList = hulkPushModel.pushDataList;
        if (pushDataList == null || pushDataList.isEmpty()) {
            AckUtils.failAck(callback, "pushDataList is null");
            return;
        }
        TraceUtils.logSyncV2(TAG, "Receive HulkPushModel list size:", hulkPushModel.pushDataList.size());

        // All items share one callback, so a multi-item message may be acked once per dispatched
        // item.
        for (PushDataModel pushDataModel : hulkPushModel.pushDataList) {
            if (pushDataModel != null && pushDataModel.data != null) {
                byte[] data = pushDataModel.data;
                try {
                    final String dt = pushDataModel.dt;

                    // For example, a non-empty dt such as "x" is unpacked with
                    // CastFactory.getCast("x") into a SyncPushModel and re-serialized.
                    if (!TextUtils.isEmpty(dt) && !TextUtils.equals(dt, DEFAULT_DT)) { // data with another dt, re-pack it
                        SyncPushModel pushModel;
                        pushModel = (SyncPushModel) CastFactory.getCast(dt).unpack(pushDataModel.data, SyncPushModel.class);
                        data = Utils.getCast().serialize(pushModel, false);

                        TraceUtils.logSyncV2(TAG, "is tl2:", SyncPushUtils.isTooLong2(pushModel));

                    }

                    TraceUtils.logSyncV2(TAG, "Hulk topic:", pushDataModel.topic);
                    String topic = lastPathSegment(pushDataModel.topic);

                    // Errors from the underlying callback are caught and logged, so they do not
                    // propagate to the caller of acknowledge.
                    SyncPushAck yunAck = new SyncPushAck() {
                        @Override
                        public void acknowledge(int status, byte[] callbackData) {
                            try {
                                callback.ack(status, callbackData);
                                TraceUtils.logSyncV2(TAG, "ackStatus code:", status);
                            } catch (Throwable e) {
                                TraceUtils.logSyncV2(TAG, "ackStatus error:", e.getMessage());
                            }
                        }
                    };

                    pushListener.dispatchPush(topic,
                            data,
                            callback.getMid(),
                            yunAck,
                            tags);
                } catch (Exception e) {
                    // In debug mode the exception is rethrown, which stops the loop. Otherwise the
                    // item is fail-acked and the loop continues with the next item.
                    if (SyncUtils.isDebugMode()) {
                        throw new RuntimeException(e);
                    }

                    AckUtils.failAck(callback, "client error " + e.getMessage());
                    TraceUtils.logSyncV2(TAG, "hulk data cast error:", e.getMessage());
                }
            }
        }
    }

}
