/*
 * Bridges one native sync stream's events to a set of SyncEventListeners kept in a copy-on-write
 * list. On rebase it snapshots the listeners and splits the stream ack into one SyncAck per
 * listener through a merge ack. On the rebase executor it then calls each listener's onTooLong2,
 * except that unit listeners whose object types miss every type in the rebase are acked success at
 * once. Start and end of sync are forwarded to SyncStatusNotifier only for stream "3".
 * StreamEventManager creates these adapters and registers them with SyncServiceV2.
 */
package com.alibaba.wukong.auth;

import com.alibaba.android.sync.SyncBizContext;
import com.alibaba.android.sync.SyncDataExtend;
import com.alibaba.android.sync.SyncStreamAck;
import com.alibaba.android.sync.SyncStreamEventListener;
import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncEventListener;
import com.alibaba.wukong.sync.SyncStatusNotifier;
import com.alibaba.wukong.sync.UnitSyncEventListener;
import com.alibaba.wukong.sync.impl.SyncMergeAck;
import com.alibaba.wukong.syncv2.impl.SyncAckProxy;
import com.alibaba.wukong.syncv2.util.SyncThreadUtils;
import com.alibaba.wukong.syncv2.util.SyncUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class StreamEventAdapter implements SyncStreamEventListener {
    public final String streamId;
    /**
     * Copy-on-write, so listeners can be added or removed while a rebase iterates its snapshot.
     */
    public final List<SyncEventListener> listeners = new CopyOnWriteArrayList<SyncEventListener>();

    public StreamEventAdapter(String streamId) {
        this.streamId = streamId;
    }

    public String getStreamId() {
        return this.streamId;
    }

    @Override
    public String description() {
        return this.streamId;
    }

    @Override
    public void onRebase(SyncDataExtend dataExtend, SyncStreamAck syncStreamAck) {
        TraceUtils.logSyncV2("StreamEventAdapter", "onRebase:" + streamId);
        // The snapshot fixes both the listener order and the count that sizes the ack list below,
        // so changes after this point do not affect this rebase.
        final List<SyncEventListener> list = new ArrayList<SyncEventListener>(listeners);
        final int size = list.size();
        // With no listeners, the stream ack succeeds directly on the calling thread.
        if (size == 0) {
            syncStreamAck.onSuccess();
            TraceUtils.logSyncV2("StreamEventAdapter", "onRebase listeners size: 0, ack success:", streamId);
            return;
        }

        TraceUtils.logSyncV2("StreamEventAdapter", "onRebase listeners size: ", size, ", stream:", streamId);
        final SyncDataExtend extend = dataExtend;
        final List<Integer> objectTypes = new ArrayList<Integer>();
        // Null entries are skipped. A missing extend or type list leaves objectTypes empty, which
        // makes every unit listener ack success without rebasing.
        if (extend != null && extend.dataTypes != null) {
            for (Long type : extend.dataTypes) {
                if (type == null) {
                    continue;
                }

                objectTypes.add(type.intValue());
            }
        }

        final SyncStreamAck ack = syncStreamAck;
        SyncThreadUtils.getRebaseImExecutor().execute(new Runnable() {
            @Override
            public void run() {
                TraceUtils.logSyncV2("StreamEventAdapter", "onRebase streamId:", streamId, ", listeners size: ", size, ", dataTypes:", objectTypes);
                SyncMergeAck mAck = new SyncMergeAck(new SyncAckProxy(ack));
                SyncUtils.attachMinCreateTimeProcessor(mAck, extend, streamId);
                // One ack per listener, matched to the snapshot by index; a null listener or ack
                // leaves that index untouched.
                List<SyncAck> ackList = mAck.createAcks(size);
                for (int i = 0; i < size; i++) {
                    SyncEventListener listener = list.get(i);
                    SyncAck mack = ackList.get(i);
                    if (listener != null && mack != null) {
                        if (extend != null) {
                            mack.setUnit(extend.unit);
                            mack.setMinCreateTime(extend.minCreateTime);
                            SyncBizContext context = extend.bizContext;
                            if (context != null) {
                                mack.setPushType(context.pushType);
                            }

                            HashMap<String, String> localBizContext = extend.localBizContext;
                            if (localBizContext != null) {
                                mack.setLocalBizContext(localBizContext);
                            }
                        }

                        // The tag names the stream and the listener class for tracing.
                        mack.setTag("streamId:" + streamId + ", name:" + listener.getClass().getName());
                        if (listener instanceof UnitSyncEventListener) {
                            UnitSyncEventListener unit = (UnitSyncEventListener) listener;
                            // Example: a unit listener with set {1, 5} rebases for types [5, 9];
                            // for [9] it only acks success.
                            if (containsAnyType(unit.getObjectTypeSet(), objectTypes)) {
                                TraceUtils.logSyncV2("StreamEventAdapter", "unit rebase, set:", unit.getObjectTypeSet());
                                listener.onTooLong2(mack);
                            } else {
                                mack.success();
                                TraceUtils.logSyncV2("StreamEventAdapter", "unit not rebase, ack success");
                            }
                        } else {
                            listener.onTooLong2(mack);
                        }
                    }
                }

            }
        });
    }

    @Override
    public void onStartSync(boolean isRebase) {
        TraceUtils.logSyncV2("StreamEventAdapter", "onStartSync bizType: ", streamId, ", isRebase: ", isRebase);
        if ("3".equals(streamId)) {
            SyncStatusNotifier.getInstance().markOfflineSyncStart(isRebase);
        }
    }

    @Override
    public void onEndSync(boolean isRebase) {
        TraceUtils.logSyncV2("StreamEventAdapter", "onEndSync bizType: ", streamId, ", isRebase: ", isRebase);
        if ("3".equals(streamId)) {
            SyncStatusNotifier.getInstance().markOfflineSyncFinish(isRebase);
        }
    }

    public void addListener(SyncEventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(SyncEventListener listener) {
        listeners.remove(listener);
    }

    public boolean hasNoListeners() {
        return listeners.isEmpty();
    }

    /**
     * False if either collection is null or empty; otherwise true at the first list element found
     * in the set.
     */
    public final boolean containsAnyType(Set<Integer> types1, List<Integer> types2) {
        if (types1 == null || types1.isEmpty()) {
            return false;
        }

        if (types2 != null && !types2.isEmpty()) {
            for (Integer type2 : types2) {
                if (types1.contains(type2)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<SyncEventListener> getListeners() {
        return listeners;
    }
}
