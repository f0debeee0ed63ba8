/*
 * Serves as the entry point the native sync layer calls to subscribe to push topics and to run the
 * getState, getDiff and ackDiff RPCs. Each RPC method deserializes the request bytes into a
 * SyncInfoModel and wraps the native listener in a SyncRequestHandler. That handler goes inside an
 * RPCRequestHandler built with the model's unit, and the matching SyncService method is then
 * called. Results and errors reach the listener through SyncRequestHandler as bytes or a
 * SyncError. A null listener is reported to SyncV2MonitorUtil, but the call still goes ahead.
 */
package com.alibaba.wukong.syncv2.impl;

import android.text.TextUtils;

import com.alibaba.android.sync.SyncPushListener;
import com.alibaba.android.sync.SyncRpc;
import com.alibaba.android.sync.SyncRpcAckDiffListener;
import com.alibaba.android.sync.SyncRpcGetDiffListener;
import com.alibaba.android.sync.SyncRpcGetStateListener;
import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.base.RPCRequestHandler;
import com.alibaba.wukong.idl.sync.client.SyncService;
import com.alibaba.wukong.idl.sync.models.SyncInfoModel;
import com.alibaba.wukong.idl.sync.models.SyncPushPackageModel;
import com.alibaba.wukong.syncv2.util.SyncUtils;
import com.alibaba.wukong.syncv2.util.SyncV2MonitorUtil;
import com.alibaba.wukong.utils.Utils;
import com.selrovel.idl.client.ServiceFactory;
import com.selrovel.protocol.android.LWP;

/**
 * native调用此类实现请求和注册topic。
 */
public class SyncRpcImpl implements SyncRpc {
    public static final String TAG = "SyncRpcImpl";

    public SyncRpcImpl() {
    }

    @Override
    public long getHandle() {
        // The handle is the current server time taken from LWP, not a stored identifier.
        return LWP.currentServerTime();
    }

    @Override
    public void registerPushListener(String topic, SyncPushListener listener) {
        // A null listener is reported, but the code does not stop here; the handler below is still
        // built with it.
        if (listener == null) {
            TraceUtils.logSyncV2(TAG, "native SyncPushListener is null");
            SyncV2MonitorUtil.getInstance().reportLoadFailure("SyncPushListener");
        }

        Object handler;
        // The "hulk" topic gets its own handler type; every other topic uses
        // SyncReceiverMessageHandler with the topic name.
        if (TextUtils.equals(topic, "hulk")) {
            handler = new HulkReceiverMessageHandler(listener);
        } else {
            handler = new SyncReceiverMessageHandler(topic, listener);
        }
        TraceUtils.logSyncV2(TAG, "subscribe topic:", topic, ", object:", handler.hashCode());
        SyncUtils.logTopicHandler(topic);
    }

    @Override
    public void unregisterPushListener(String topic) {
        TraceUtils.logSyncV2(TAG, "unsubscribe topic:", topic);
        SyncUtils.removeTopicHandler(topic);
    }

    @Override
    public void getState4(byte[] req, SyncRpcGetStateListener listener) {
        if (listener == null) {
            TraceUtils.logSyncV2(TAG, "native GetStateListener is null");
            SyncV2MonitorUtil.getInstance().reportLoadFailure("GetStateListener");
        }
        // Created before the try block so that a deserialization or call failure can still be
        // routed to the listener through handleError.
        SyncRequestHandler<SyncInfoModel> handler = new SyncRequestHandler<SyncInfoModel>(listener);
        try {
            SyncInfoModel model = (SyncInfoModel) Utils.getCast().deserialize(req, SyncInfoModel.class);

            // convertDo returns the RPC result unchanged, so the SyncInfoModel from the service
            // goes straight to SyncRequestHandler, which serializes it to bytes.
            RPCRequestHandler<SyncInfoModel, SyncInfoModel> requestHandler = new RPCRequestHandler<SyncInfoModel, SyncInfoModel>(handler, model.unit) {
                @Override
                public SyncInfoModel convertDo(SyncInfoModel result) {
                    return result;
                }
            };
            TraceUtils.logSyncV2(TAG, "getState, handler id:", requestHandler.getMid());

            ServiceFactory.get(SyncService.class).getState(model, requestHandler);
        } catch (Exception e) {
            handleError(handler, e);
        }
    }

    @Override
    public void getDiff3(byte[] req, SyncRpcGetDiffListener listener) {

        if (listener == null) {
            TraceUtils.logSyncV2(TAG, "native GetDiffListener is null");
            SyncV2MonitorUtil.getInstance().reportLoadFailure("GetDiffListener");
        }

        SyncRequestHandler<SyncPushPackageModel> handler = new SyncRequestHandler<SyncPushPackageModel>(listener);
        try {
            SyncInfoModel model = (SyncInfoModel) Utils.getCast().deserialize(req, SyncInfoModel.class);

            // The request is a SyncInfoModel, but the result type is SyncPushPackageModel, which
            // is passed through unchanged and serialized for the listener.
            RPCRequestHandler<SyncPushPackageModel, SyncPushPackageModel> requestHandler = new RPCRequestHandler<SyncPushPackageModel, SyncPushPackageModel>(handler, model.unit) {
                @Override
                public SyncPushPackageModel convertDo(SyncPushPackageModel result) {
                    return result;
                }
            };
            TraceUtils.logSyncV2(TAG, "getDiff, handler id:", requestHandler.getMid());
            ServiceFactory.get(SyncService.class).getDiff(model, requestHandler);

        } catch (Exception e) {
            handleError(handler, e);
        }
    }

    @Override
    public void ackDiff3(byte[] req, SyncRpcAckDiffListener listener) {

        if (listener == null) {
            TraceUtils.logSyncV2(TAG, "native AckDiffListener is null");
            SyncV2MonitorUtil.getInstance().reportLoadFailure("AckDiffListener");
        }
        SyncRequestHandler<Void> handler = new SyncRequestHandler<Void>(listener);
        try {
            SyncInfoModel model = (SyncInfoModel) Utils.getCast().deserialize(req, SyncInfoModel.class);

            // The result type is Void, so success only signals completion through the ack diff
            // listener's onSuccess().
            RPCRequestHandler<Void, Void> requestHandler = new RPCRequestHandler<Void, Void>(handler, model.unit) {
                @Override
                public Void convertDo(Void result) {
                    return result;
                }
            };
            TraceUtils.logSyncV2(TAG, "ackDiff, handler id:", requestHandler.getMid());
            ServiceFactory.get(SyncService.class).ackDiff(model, requestHandler);
        } catch (Exception e) {
            handleError(handler, e);
        }
    }

    /**
     * Passes a null code and the exception message, so local failures such as unreadable request
     * bytes reach the listener as SERVER-domain SyncErrors whose code comes from the parse
     * fallback path in onException.
     */
    private void handleError(SyncRequestHandler handler, Exception e) {
        handler.onException(null, e.getMessage());
    }
}
