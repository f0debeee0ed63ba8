/*
 * Processes device-scoped sync pushes. Each task checks the push, reads the reconnect and xpn
 * values from its extension, and hands the package to the inherited parseData together with the
 * merged ack. A before-processor registered on the ack finishes the task on both success and
 * failure. Handlers are registered in a static map with one entry per object type. Every task of
 * this class shares one lazily created static executor.
 */
package com.alibaba.wukong.sync.deviceSync;

import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.analytics.WKTrace;
import com.alibaba.wukong.base.WKThreadExecutor;
import com.alibaba.wukong.idl.sync.models.SyncPushModel;
import com.alibaba.wukong.idl.sync.models.SyncPushPackageModel;
import com.alibaba.wukong.sync.AbstractSyncDownTask;
import com.alibaba.wukong.sync.AbstractSyncInfoManager;
import com.alibaba.wukong.sync.SyncDataHandler;
import com.alibaba.wukong.sync.impl.SyncADownTask;
import com.alibaba.wukong.sync.impl.SyncInfo;
import com.alibaba.wukong.sync.impl.SyncMergeAck;
import com.alibaba.wukong.utils.Utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public class SyncDeviceDownTask extends AbstractSyncDownTask {

    /**
     * Shared by all instances and created on the first getExecutor call.
     */
    public static Executor executor;
    public static final Map<Integer, SyncDataHandler<Object>> handlerMap =
    new ConcurrentHashMap<Integer, SyncDataHandler<Object>>();

    public SyncDeviceDownTask(AbstractSyncInfoManager syncTaskManager, SyncInfo syncInfo) {
        super(syncTaskManager, syncInfo);
    }

    /**
     * Maps every object type in the handler's type filter to that handler. A null handler, filter
     * or type list is ignored, and a type registered twice keeps the later handler.
     */
    public static void registerHandler(SyncDataHandler<Object> syncDataHandler) {
        if (syncDataHandler == null || syncDataHandler.getTypeFilter() == null
                || syncDataHandler.getTypeFilter().getObjectTypes() == null)
            return;

        for (Integer type : syncDataHandler.getTypeFilter().getObjectTypes()) {
            handlerMap.put(type, syncDataHandler);
        }
    }

    /**
     * Called from the ack before-processor; success and failure both end the same way, by
     * finishing the task.
     */
    public static void finishAfterAckSuccess(SyncDeviceDownTask task) {
        task.finish();
    }

    public static void finishAfterAckFailure(SyncDeviceDownTask task) {
        task.finish();
    }

    @Override
    public Executor getExecutor() {
        synchronized (SyncADownTask.class) {
            if (executor == null) {
                executor = new WKThreadExecutor("syncdevice-down-task", 6);
            }
        }
        return executor;
    }

    @Override
    public Map<Integer, SyncDataHandler<Object>> getHandlerMap() {
        return handlerMap;
    }

    @Override
    public void process(SyncPushModel pushModel, final SyncMergeAck syncAck) {
        WKTrace tracer = TraceUtils.startTrace("[TAG] SyncDevice task", "base");
        try {
            // With no package there is nothing to parse, so the inherited endProcessor is attached
            // before the ack is failed. The finally block still closes the trace on this early
            // return.
            if (pushModel == null || pushModel.syncPushPackage == null) {
                tracer.error("[SYNCDEVICE] syncdevice pkg model is null");
                syncAck.addBeforeProcessor(endProcessor);
                syncAck.failAck("model is null");
                return;
            }
            SyncPushPackageModel pushPackage = pushModel.syncPushPackage;
            // A missing extension makes both reconnectType and xpnState 0.
            int reconnectType = pushModel.syncExtension == null ? 0 : Utils.unboxInt(pushModel.syncExtension.reconnectType);
            int xpnState = pushModel.syncExtension == null ? 0 : Utils.unboxInt(pushModel.syncExtension.xpnState);
            //注册ack前置回调
            syncAck.addBeforeProcessor(new SyncMergeAck.BeforeProcessor() {

                @Override
                public boolean onBeforeAckSuccess() {
                    finishAfterAckSuccess(SyncDeviceDownTask.this);
                    return true;
                }

                @Override
                public void onBeforeAckFailed() {
                    finishAfterAckFailure(SyncDeviceDownTask.this);
                }

            });
            // The second argument is passed as null for device sync.
            parseData(pushPackage, null, syncAck, reconnectType, xpnState);
        } finally {
            TraceUtils.endTrace(tracer);
        }
    }
}
