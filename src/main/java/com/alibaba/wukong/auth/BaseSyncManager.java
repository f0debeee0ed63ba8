/*
 * Routes sync stream data to type-specific receive handlers. registerFilter keeps one
 * BaseStreamDataHandler per stream id in a concurrent map, merges object types when several
 * filters name the same stream, and hands the handler to the subclass through putHandler. When a
 * handler receives data it calls dispatchData, which wraps the stream ack in a merge ack and
 * reports progress for stream "3". It then groups the items by receiving handler with parseData
 * and runs each group on the sync IM executor. Subclasses supply the native stream lifecycle, and
 * construction fails with SyncException if the native library does not load.
 */
package com.alibaba.wukong.auth;

import android.os.SystemClock;

import com.alibaba.android.sync.SyncData;
import com.alibaba.android.sync.SyncDataExtend;
import com.alibaba.android.sync.SyncStreamAck;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.sync.AbstractSyncDownTask;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncDataHandler;
import com.alibaba.wukong.sync.SyncPushObject;
import com.alibaba.wukong.sync.SyncStatusNotifier;
import com.alibaba.wukong.sync.base.ISyncReceiveHandler;
import com.alibaba.wukong.sync.base.SyncHandlerHolder;
import com.alibaba.wukong.sync.impl.SyncMergeAck;
import com.alibaba.wukong.syncv2.SyncException;
import com.alibaba.wukong.syncv2.impl.SyncAckProxy;
import com.alibaba.wukong.syncv2.util.SyncThreadUtils;
import com.alibaba.wukong.syncv2.util.SyncUtils;
import com.alibaba.wukong.utils.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseSyncManager {
    /**
     * Keyed by stream id; this class only adds entries, so the single handler for a stream
     * accumulates every type registered for it.
     */
    public final ConcurrentHashMap<String, BaseStreamDataHandler> handlers = new ConcurrentHashMap<String, BaseStreamDataHandler>();

    public abstract void putHandler(String streamId, BaseStreamDataHandler handler);

    public BaseSyncManager() throws SyncException {
        if (!SyncUtils.loadNativeLibrary()) {
            throw new SyncException("sync so load fail.");
        }
    }

    public abstract void unregisterFilter(SyncDataHandler.TypeFilter typeFilter);

    public abstract boolean stopStream(StreamEventAdapter streamEventAdapter);

    public abstract boolean startStream(StreamEventAdapter streamEventAdapter);

    public abstract byte[] getSessionKey();

    public abstract void setup();

    public abstract boolean isStarted();

    public abstract boolean isRunning();

    public void registerFilter(SyncDataHandler.TypeFilter typeFilter) {
        final String streamId = typeFilter.getStreamId();
        final Collection<Integer> types = typeFilter.getObjectTypes();
        BaseStreamDataHandler handler = handlers.get(streamId);
        if (handler == null) {
            // The handler forwards to dispatchData with the stream id captured at creation, so
            // received data always flows back through this manager.
            final BaseStreamDataHandler newHandler = new BaseStreamDataHandler(streamId, types) {
                @Override
                public void onReceived(ArrayList<SyncData> arrayList, SyncDataExtend dataExtend, SyncStreamAck streamAck) {
                    dispatchData(streamId, arrayList, dataExtend, streamAck);
                }
            };
            // putIfAbsent settles a race between two registrations for the same stream: the
            // loser's types are merged into the winner, and the winner is used.
            BaseStreamDataHandler old = handlers.putIfAbsent(streamId, newHandler);
            if (old != null && old != newHandler) {
                TraceUtils.logSyncV2("BaseSyncManager", "add handler concurrency problem");
                old.addSupportTypes(types);
                handler = old;
            } else {
                handler = newHandler;
            }
        } else {
            handler.addSupportTypes(types);
        }

        // putHandler runs on every registration, including when types were only merged into an
        // existing handler.
        putHandler(streamId, handler);
    }

    public void dispatchData(String streamId, final ArrayList<SyncData> dataList, final SyncDataExtend extend, SyncStreamAck mAck) {
        final long startTime = SystemClock.uptimeMillis();
        // Without an ack there is nothing to report to, so the batch is dropped after logging.
        if (mAck == null) {
            TraceUtils.logSyncV2("BaseSyncManager", "process data, ack is null.");
            return;
        }
        // A null or empty list is reported as a failure on the stream ack rather than acked.
        if (dataList == null || dataList.size() == 0) {
            mAck.onFailure("sync data is empty...");
            return;
        }
        // Every per-handler SyncAck that parseData creates is built on this one merge ack.
        final SyncMergeAck ack = new SyncMergeAck(new SyncAckProxy(mAck));
        SyncUtils.attachMinCreateTimeProcessor(ack, extend, streamId);
        // Progress is reported before parsing and uses the raw list, so its size counts items that
        // later find no handler.
        notifyProcessed(streamId, ack, dataList);
        Map<ISyncReceiveHandler<Object>, AbstractSyncDownTask.ParsedEntity> entityMap = parseData(dataList, extend, ack);
        // When no item found a handler, the merge ack is acked with null at once and no task is
        // scheduled.
        if (entityMap.isEmpty()) {
            ack.onAck((SyncAck) null);
            TraceUtils.logSyncV2("BaseSyncManager", "parse data no handler");
            return;
        }

        for (Map.Entry<ISyncReceiveHandler<Object>, AbstractSyncDownTask.ParsedEntity> entry : entityMap.entrySet()) {
            final ISyncReceiveHandler receiver = entry.getKey();
            final AbstractSyncDownTask.ParsedEntity entity = entry.getValue();
            // Each handler's group runs as its own task; cost is measured from entering
            // dispatchData to the task starting, so it includes parsing and executor queueing.
            SyncThreadUtils.getSyncImExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    long cost = SystemClock.uptimeMillis() - startTime;
                    TraceUtils.logSyncV2("BaseSyncManager", "dispatch handler: ",
                            receiver.getClass().getName(), ", tag: ", entity.getAck().getTag(),
                            ", cost:", cost, " ms");
                    receiver.onReceived(entity.getDataList(), entity.getAck());
                }
            });
        }
    }

    /**
     * Groups items by the handler found for their type and creates one SyncAck per handler on
     * first use. That ack takes its type string and its reconnect and xpn state from the group's
     * first item, and later items of other types share it. Null items, items with no handler and
     * items that fail to convert are skipped and only logged, so the map can be empty.
     */
    public final Map<ISyncReceiveHandler<Object>, AbstractSyncDownTask.ParsedEntity> parseData(ArrayList<SyncData> dataList,
                                                                                         SyncDataExtend extend, SyncMergeAck ack) {
        Map<ISyncReceiveHandler<Object>, AbstractSyncDownTask.ParsedEntity> entityMap = new HashMap<ISyncReceiveHandler<Object>, AbstractSyncDownTask.ParsedEntity>();
        DDStringBuilder builder = DDStringBuilderProxy.getDDStringBuilder();
        // Failover is read from the extend and passed to every handler lookup; a null extend means
        // not failover.
        boolean isFailover = extend != null && extend.isFailover;
        if (extend != null) {
            builder.append("data size:").append(dataList.size());
            builder.append(" unit:").append(extend.unit);
            builder.append(" server id:").append(extend.serverId);
        }
        List<Integer> typeList = new ArrayList<Integer>();
        for (SyncData rawData : dataList) {
            if (rawData == null) {
                continue;
            }

            int type = (int) rawData.dataType;
            ISyncReceiveHandler<Object> receiver = SyncHandlerHolder.INSTANCE.findHandler(type, isFailover);
            if (receiver == null) {
                builder.append(" parse data handler not exist, type:").append(type);
                continue;
            }

            try {
                // Raw-data filters get the payload untouched; the others get it deserialized into
                // the model class the filter gives for this type.
                Object data = receiver.getTypeFilter().isRawData() ? rawData.data : Utils.getCast().deserialize(rawData.data, receiver.getTypeFilter().getModelType(type));
                AbstractSyncDownTask.ParsedEntity entity = entityMap.get(receiver);
                if (entity == null) {
                    SyncAck mAck = new SyncAck(ack, String.valueOf(type));
                    // Offline items set reconnect type 1, the others 0.
                    mAck.setReconnectType(rawData.isOffline ? 1 : 0);
                    mAck.setXpnState(rawData.xpnState);
                    builder.append(" reconnect:").append(mAck.getReconnectType());
                    builder.append(" xpn:").append(mAck.getXpnState());
                    if (extend != null) {
                        // With an extend, unit, min create time and the server id tag come from
                        // it, and push type and local biz context are copied only when present.
                        mAck.setUnit(extend.unit);
                        mAck.setMinCreateTime(extend.minCreateTime);
                        mAck.setTag(extend.serverId);
                        if (extend.bizContext != null) {
                            builder.append(" biz:").append(extend.bizContext);
                            mAck.setPushType(extend.bizContext.pushType);
                        }
                        if (extend.localBizContext != null) {
                            builder.append(" local biz:").append(extend.localBizContext);
                            mAck.setLocalBizContext(extend.localBizContext);
                        }
                    }

                    entity = new AbstractSyncDownTask.ParsedEntity(mAck);
                    entityMap.put(receiver, entity);
                }

                // Packaged handlers receive each item wrapped with its type in the wukong
                // SyncData, the others the bare object.
                if (receiver.isPackaged()) {
                    entity.addData(new com.alibaba.wukong.sync.SyncData(type, data));
                } else {
                    entity.addData(data);
                }

                // Only items that parsed successfully are counted in the log summary.
                typeList.add(type);
            } catch (Exception e) {
                builder.append(" object type:").append(type).append(", error msg:").append(e.getMessage());
            }
        }

        // Any parsed item appends reconnect and xpn text, so the log is skipped only when the
        // extend is null and every item was null.
        if (builder.length() > 0) {
            builder.append(" object type size:").append(typeList.size()).append(" object type set:").append(new HashSet<Integer>(typeList));
            TraceUtils.logSyncV2("BaseSyncManager", builder);
        }
        return entityMap;
    }

    /**
     * Only stream "3" is reported. The push object sizes the whole batch but takes the offline and
     * has-more flags from the first item, and a null first item suppresses the report.
     */
    public final void notifyProcessed(String streamId, SyncMergeAck ack, ArrayList<SyncData> dataList) {
        if (!"3".equals(streamId)) {
            return;
        }

        if (dataList.size() <= 0) {
            return;
        }

        SyncData data = dataList.get(0);
        if (data == null) {
            return;
        }

        SyncPushObject pushObject = new SyncPushObject();
        pushObject.isTooLong2 = false;
        pushObject.isReconnect = data.isOffline;
        pushObject.size = dataList.size();
        pushObject.hasMore = data.hasMore;
        TraceUtils.logSyncV2("BaseSyncManager", "onSyncProcessed, size:", pushObject.size, ", isReconnect:", pushObject.isReconnect, ", hasMore:", pushObject.hasMore);
        SyncStatusNotifier.getInstance().onSyncProcessed(ack, pushObject);
    }
}
