/*
 * Processes one para push. start arms a task timer, builds a SyncMergeAck, and calls dispatchData,
 * which converts each SyncDataModel into the form its receive handler expects. Items are grouped
 * per handler, each group gets one sub-ack, and each handler runs on a shared executor. When the
 * merge completes or fails, its before-processor cancels the task timer and calls
 * SyncParaService.endTask. If that never happens, the task timer ends the task, and the ended flag
 * lets endTask reach the service only once.
 */
package com.alibaba.wukong.sync.impl;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.analytics.WKTrace;
import com.alibaba.wukong.base.WKThreadExecutor;
import com.alibaba.wukong.idl.sync.models.SyncDataModel;
import com.alibaba.wukong.idl.sync.models.SyncPushModel;
import com.alibaba.wukong.idl.sync.models.SyncPushPackageModel;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncData;
import com.alibaba.wukong.sync.SyncParaDataHandler;
import com.alibaba.wukong.sync.SyncParaService;
import com.alibaba.wukong.sync.SyncType;
import com.alibaba.wukong.sync.base.ISyncReceiveHandler;
import com.alibaba.wukong.sync.base.SyncHandlerHolder;
import com.alibaba.wukong.sync.util.SyncMonitor;
import com.alibaba.wukong.utils.AuthGrayUtils;
import com.alibaba.wukong.utils.Utils;
import com.selrovel.idl.client.push.ReceiverMessageHandler;
import com.selrovel.pack.common.CastFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public class SyncParaTask {
    /**
     * This 30 s limit only ends the task. It is separate from SyncMergeAck's own 20 s or 60 s ack
     * timeout.
     */
    public static final int DEFAULT_TIMEOUT = 30 * 1000;
    public SyncPushModel pushModel;

    /**
     * sync type -- data handler.
     */
    public static Map<Integer, SyncParaDataHandler<Object>> handlerMap = new ConcurrentHashMap<Integer, SyncParaDataHandler<Object>>();
    /**
     * Created lazily by getExecutor and shared by every task.
     */
    public static Executor executor = null;

    public int timeout = DEFAULT_TIMEOUT;
    /**
     * Volatile so isEnded sees the value set by whichever thread ended the task.
     */
    public volatile boolean ended = false;
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Always returns true, so it never vetoes the merge; either outcome cancels the timer and ends
     * the task.
     */
    public SyncMergeAck.BeforeProcessor beforeProcessor = new SyncMergeAck.BeforeProcessor() {
        @Override
        public boolean onBeforeAckSuccess() {
            cancelAndEnd();
            return true;
        }

        @Override
        public void onBeforeAckFailed() {
            cancelAndEnd();
        }
    };
    public Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            endTask();
        }
    };

    public ReceiverMessageHandler.AckCallback callback;

    /**
     * Synchronized so concurrent first calls create only one executor.
     */
    public static synchronized Executor getExecutor() {
        if (executor == null) {
            executor = new WKThreadExecutor("sync-para-task", 5);
        }
        return executor;
    }

    /**
     * One handler's batch of converted items, together with the single sub-ack that the handler is
     * given.
     */
    public static class ParsedEntity {
        public List<Object> dataList = new ArrayList<Object>();
        public SyncAck ack;

        public ParsedEntity(SyncAck ack) {
            this.ack = ack;
        }

        public void addData(Object data) {
            dataList.add(data);
        }

        /**
         * Returns the entity's own list as a raw List, not a copy.
         */
        public static List getData(ParsedEntity entity) {
            return entity.dataList;
        }

        public static SyncAck getAck(ParsedEntity entity) {
            return entity.ack;
        }
    }

    public SyncParaTask(SyncPushModel model, ReceiverMessageHandler.AckCallback callback) {
        this.pushModel = model;
        this.callback = callback;
    }

    private void dispatchData(SyncPushPackageModel packageModel, SyncMergeAck mergeAck) {
        WKTrace wkTrace = TraceUtils.startTrace("[TAG] Sync para task", "base");
        try {
            // check data
            if (packageModel == null || packageModel.data == null) {
                wkTrace.logInfo("[SYNC] para parse data or handler null");
                mergeAck.onAck(null);
                return;
            }

            List<SyncDataModel> models = packageModel.data;
            wkTrace.logInfo("sync para down size=" + models.size());
            Map<ISyncReceiveHandler, ParsedEntity> model2Data = new HashMap<ISyncReceiveHandler, ParsedEntity>();

            // construct data
            for (SyncDataModel model : models) {
                // Items with null data are dropped. No sub-ack is created for them.
                if (model.data == null) {
                    wkTrace.logError("[SYNC] para parse data is null");
                    continue;
                }

                int syncType = Utils.toInt(model.objectType);
                // The gray switch picks the lookup source: SyncHandlerHolder when enabled,
                // otherwise the static handlerMap.
                ISyncReceiveHandler handler = AuthGrayUtils.isSyncHandlerOptEnabled()
                        ? SyncHandlerHolder.INSTANCE.findHandler(syncType, false)
                        : handlerMap.get(syncType);

                // Unknown types are reported and skipped. If every item is skipped, model2Data
                // stays empty and the else branch below completes the merge.
                if (handler == null) {
                    SyncMonitor.getInstance().reportUnknownType(SyncType.SYNC_PARA, syncType);
                    wkTrace.logError("[SYNC] para parse data handler not exist type=" + syncType);
                    continue;
                }

                // A conversion error drops only that item. If it was the handler's first item, no
                // sub-ack exists yet, because createAck runs after the conversion.
                try {
                    Object objectData = null;
                    // Raw-data handlers receive model.data untouched; all others get it converted
                    // to the model type for this syncType.
                    if (handler.getTypeFilter().isRawData()) {
                        objectData = model.data;
                    } else {
                        objectData = CastFactory.a("p").a(model.data, handler.getTypeFilter().getModelType(syncType));
                    }

                    // Grouping is by handler, not by type. For example, a handler registered for
                    // types 1 and 2 that receives items of both gets one ParsedEntity and one
                    // sub-ack, tagged with whichever type came first.
                    ParsedEntity parsedEntity = model2Data.get(handler);

                    if (parsedEntity == null) {
                        SyncAck subAck = mergeAck.createAck(Integer.toString(syncType));
                        parsedEntity = new ParsedEntity(subAck);
                        model2Data.put(handler, parsedEntity);
                    }

                    // Packaged handlers get each item wrapped in SyncData with its type, so a
                    // mixed batch stays distinguishable.
                    if (handler.isPackaged()) {
                        SyncData realData = new SyncData(syncType, objectData);
                        parsedEntity.addData(realData);
                    } else {
                        parsedEntity.addData(objectData);
                    }
                } catch (Exception e) {
                    // ignore this type
                    wkTrace.logError("[SYNC] para parse data err, model not matched " + "type=" + syncType
                                    + " " + e.getMessage()
                    );
                    continue;
                }
            }

            if (!model2Data.isEmpty()) {
                // The wrapper is notified once, before any handler is scheduled.
                mergeAck.dispatch();

                // dispatch data
                for (final Map.Entry<ISyncReceiveHandler, ParsedEntity> entry : model2Data.entrySet()) {
                    final ISyncReceiveHandler handler = entry.getKey();
                    final ParsedEntity entity = entry.getValue();

                    // Handlers run off this thread. The merge completes only when each handler's
                    // sub-ack is acked or failed, or when the merge's own timer fires.
                    getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            TraceUtils.logTrace("[TAG] Sync para task","[SYNC] para dispatch handler "
                                    + handler.getTypeFilter().getObjectTypes().toString(), "base");

                            handler.onReceived(ParsedEntity.getData(entity), ParsedEntity.getAck(entity));
                        }
                    });
                }
            } else {
                // Every item was skipped, so the empty-merge path is taken here as well.
                wkTrace.logError("[SYNC] para parse data no handler");
                mergeAck.onAck(null);
            }
        } finally {
            TraceUtils.endTrace(wkTrace);
        }
    }

    /**
     * A null handler is ignored. Each object type in the filter maps to this handler, and a later
     * registration for the same type replaces the earlier one in handlerMap.
     */
    public static void registerHandler(SyncParaDataHandler<Object> handler) {
        if (handler == null) return;

        if (!AuthGrayUtils.isSyncHandlerOptEnabled()) {
            SyncHandlerHolder.INSTANCE.register(handler, false);
        }

        for (Integer type : handler.getTypeFilter().getObjectTypes()) {
            handlerMap.put(type, handler);
        }
    }

    public void start() {
        WKTrace wkTrace = TraceUtils.startTrace("[TAG] Sync para task", "base");
        try {
            scheduleTimeout();

            final SyncMergeAck mergeAck = new SyncMergeAck(callback);

            // The processor is added before any early failure, so even the null-package path below
            // ends the task through onBeforeAckFailed.
            mergeAck.addBeforeProcessor(beforeProcessor);

            if (pushModel.syncPushPackage == null) {
                wkTrace.logError("[SYNC] sync para pkg model is null");
                // failAck leads to handleFail, then runBeforeProcessors(false), then cancelAndEnd,
                // so the timer is cancelled and the task ended here.
                mergeAck.failAck("model is null");
                return;
            }

            dispatchData(pushModel.syncPushPackage, mergeAck);
        } finally {
            TraceUtils.endTrace(wkTrace);
        }
    }

    public boolean isEnded() {
        return ended;
    }

    private void scheduleTimeout() {
        mainHandler.postDelayed(timeoutRunnable, timeout);
    }

    /**
     * The flag is tested and set under the lock, and the service call happens outside it. When the
     * timer and the merge both end the task, only the first call reaches SyncParaService.
     */
    private void endTask() {
        synchronized (this) {
            if (ended) return;
            ended = true;
        }

        SyncParaService.getInstance().endTask();
    }

    private void cancelAndEnd() {
        mainHandler.removeCallbacks(timeoutRunnable);
        endTask();
    }
}
