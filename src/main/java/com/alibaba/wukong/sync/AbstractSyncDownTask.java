/*
 * Applies one pushed sync package to the task's cursor (seq, pts, highPts, timestamp) held in
 * mSyncInfo. process compares the package range with the cursor and then does one of four things:
 * parses and dispatches the data, only refreshes the timestamp, acknowledges a stale package, or
 * fails and fetches a diff. parseData groups items by receiving handler and runs each group on the
 * subclass executor, each group with a child ack from the SyncMergeAck. BeforeProcessors attached
 * to that merge ack store the new cursor and call finish once the acks settle. A main-looper timer
 * ends the task if it runs past mTimeout, and taskFinish tells the manager to poll its next task
 * at most once per instance.
 */
package com.alibaba.wukong.sync;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.doraemon.utils.StringUtils;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.analytics.AnalyticsService;
import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.analytics.WKAlarm;
import com.alibaba.wukong.analytics.WKTrace;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.auth.StreamEventManager;
import com.alibaba.wukong.idl.sync.models.SyncDataModel;
import com.alibaba.wukong.idl.sync.models.SyncPushModel;
import com.alibaba.wukong.idl.sync.models.SyncPushPackageModel;
import com.alibaba.wukong.sync.base.ISyncReceiveHandler;
import com.alibaba.wukong.sync.base.SyncHandlerHolder;
import com.alibaba.wukong.sync.impl.SyncInfo;
import com.alibaba.wukong.sync.impl.SyncMergeAck;
import com.alibaba.wukong.sync.impl.SyncRpc;
import com.alibaba.wukong.sync.util.SyncMonitor;
import com.alibaba.wukong.utils.AuthGrayUtils;
import com.alibaba.wukong.utils.Utils;
import com.selrovel.pack.common.CastFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/** Sync down task */
public abstract class AbstractSyncDownTask {

    /**
     * Timeout in milliseconds, 30 seconds, which startTimer uses unless setTimeout changes
     * mTimeout.
     */
    public static final int DEFAULT_TIMEOUT = 30 * 1000;

    /**
     * One main-looper Handler shared by every task, so the timer runnable always fires on the main
     * thread.
     */
    public static Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Static, so every task shares this one instance for getState, getDiff and ackDiff.
     */
    public static SyncRpc mSyncRpc = new SyncRpc();

    public final AbstractSyncInfoManager mSyncInfoManager;

    /**
     * updateSyncInfo swaps in a whole new reference instead of editing this one in place; volatile
     * makes the new reference visible to readers on other threads.
     */
    public volatile SyncInfo mSyncInfo;

    /**
     * Set only by taskFinish, under the task's monitor, and never cleared.
     */
    public volatile boolean mFinished = false;

    /**
     * Read only when startTimer posts, so a change made after that has no effect on the running
     * timer.
     */
    public volatile int mTimeout = DEFAULT_TIMEOUT;

    @SuppressWarnings("rawtypes")
    public static class ParsedEntity {
        public SyncAck mAck;
        /**
         * Items keep the order in which they appear in the package.
         */
        public List<Object> mDataList = new ArrayList<Object>();

        public ParsedEntity(SyncAck ack) {
            this.mAck = ack;
        }

        public void addData(Object obj) {
            mDataList.add(obj);
        }

        public SyncAck getAck() {
            return mAck;
        }

        public List<Object> getDataList() {
            return mDataList;
        }
    }

    /** Constructor */
    public AbstractSyncDownTask(AbstractSyncInfoManager manager, SyncInfo syncInfo) {
        mSyncInfo = syncInfo;
        mSyncInfoManager = manager;
    }

    /** Cancel the timer and finish the task */
    public void finish() {
        // Removes the pending timeout so it can't call taskFinish later; taskFinish would ignore a
        // second call anyway.
        mMainHandler.removeCallbacks(mTimerRunnable);

        taskFinish();
    }

    /** Get all listeners */
    public List<SyncEventListener> getSyncEventListener(SyncExtensionObject o) {
        // A gray-release switch picks the listener source: the global stream listeners when
        // enabled, otherwise this manager's own listeners.
        if (AuthGrayUtils.isSyncHandlerOptEnabled()) {
            return StreamEventManager.getInstance().getAllListeners();
        } else {
            return mSyncInfoManager.getSyncEventListeners();
        }
    }

    /** Whether the task has finished */
    public boolean isFinished() {
        return mFinished;
    }

    /** Look up the handler for an object type */
    @SuppressWarnings("unchecked")
    public ISyncReceiveHandler<Object> getHandler(int objectType, SyncExtensionObject extensionObject) {
        if (AuthGrayUtils.isSyncHandlerOptEnabled()) {
            // A null extension object means the failOver lookup flag is false.
            return SyncHandlerHolder.INSTANCE.findHandler(objectType, extensionObject != null && extensionObject.failOver);
        } else {
            // When the switch is off, handlers come from the subclass map keyed by object type; a
            // null map or a missing key gives null, which parseData reports as an unknown type.
            Map<Integer, SyncDataHandler<Object>> handlerMap = getHandlerMap();
            if (null != handlerMap) {
                return handlerMap.get(objectType);
            } else {
                return null;
            }
        }
    }

    /** Message processing */
    public void parseData(SyncPushPackageModel model,
            SyncExtensionObject extensionObject,
            SyncMergeAck ack,
            int reconnectType,
            int xpnState) {
        WKTrace trace = TraceUtils.startTrace("[TAG] Sync task", "base");
        try {
            if(null != model && null != model.data) {
                // Both default to 0 and empty when the extension object or its bizContext is
                // missing; busType ends up as the push type on every child ack.
                int busType = 0;
                String unit = "";
                if (null != extensionObject) {
                    if (null != extensionObject.bizContext) {
                        busType = Utils.toInt(extensionObject.bizContext.pushType);
                    }

                    unit = extensionObject.unit;
                }

                List<SyncDataModel> list = model.data;
                trace.info("sync down size=" + list.size() + "，reconnectType=" + reconnectType + "，xpnState=" + xpnState + "，pushType=" + busType + "，unit=" + unit + "，hasMore=" + model.hasMore);

                @SuppressWarnings("rawtypes")
                Map<ISyncReceiveHandler, ParsedEntity> handlerMap = new HashMap<ISyncReceiveHandler, ParsedEntity>();
                for(SyncDataModel sync : list) {
                    // Items with a null payload are dropped before any handler lookup, so they
                    // create no ack.
                    if (null == sync.data) {
                        trace.error("[SYNC] parse data is null");
                        continue;
                    }

                    int type = Utils.toInt(sync.objectType);
                    ISyncReceiveHandler<Object> handler = getHandler(type, extensionObject);
                    if (null != handler) {
                        Object obj = null;
                        try {
                            // Raw-data handlers get the payload unchanged; all others get it
                            // converted into the model class their filter gives for this type.
                            if(handler.getTypeFilter().isRawData()) {
                                obj = sync.data;
                            } else {
                                obj = CastFactory.create("p").convert(sync.data, handler.getTypeFilter().getModelType(type));
                            }

                            // The entity is created only after a successful conversion, so a
                            // handler whose items all fail to convert gets no ack.
                            ParsedEntity parsedEntity = handlerMap.get(handler);
                            if (null == parsedEntity) {
                                parsedEntity = new ParsedEntity(ack.createAck(Integer.toString(type)));
                                handlerMap.put(handler, parsedEntity);
                            }

                            // Packaged handlers receive SyncData wrappers that carry the object
                            // type, so they can tell types apart in a mixed list.
                            if (handler.isPackaged()) {
                                parsedEntity.addData(new SyncData(type, obj));
                            } else {
                                parsedEntity.addData(obj);
                            }
                        } catch (Exception e) {
                            // One bad item raises an alarm and an internal-error report, then the
                            // loop goes on with the rest of the package.
                            trace.error("[SYNC] parse data err, model not matched type=" + type + " " + e.getMessage());

                            alarm(type, model);

                            SyncMonitor.getInstance().reportInternalError(ack.getSyncType(), ack.getMid(), "parse data err, model not matched type=" + type + " " + e.getMessage());
                        }
                    } else {
                        trace.error("[SYNC] parse data handler not exist type=" + type);
                        SyncMonitor.getInstance().reportUnknownType(ack.getSyncType(), type);
                    }
                }

                // No child ack was created, so the merge ack is acknowledged directly instead of
                // waiting on handlers.
                if (handlerMap.isEmpty()) {
                    trace.error("[SYNC] parse data no handler");
                    ack.onAck(null);
                    return;
                }

                // Runs after the loop has created every child ack and before any handler is
                // scheduled; keep that order when editing.
                ack.dispatch();

                // busType is assigned more than once, so the anonymous Runnable needs this copy to
                // capture it; reconnectType and xpnState are never reassigned and are captured as
                // they are.
                int pushType = busType;
                for(@SuppressWarnings("rawtypes") Map.Entry<ISyncReceiveHandler, ParsedEntity> entry : handlerMap.entrySet()) {
                    @SuppressWarnings("unchecked")
                    final ISyncReceiveHandler<Object> handler = entry.getKey();
                    @SuppressWarnings("rawtypes")
                    final ParsedEntity val = entry.getValue();

                    // Each handler group becomes its own executor task, so the order between
                    // handlers depends on the subclass executor.
                    getExecutor().execute(new Runnable() {
                        @SuppressWarnings({ "unchecked", "rawtypes" })
                        @Override
                        public void run() {
                            TraceUtils.logTrace("[TAG] Sync task", "[SYNC] dispatch handler " + handler.getTypeFilter().getObjectTypes().toString(), "base");

                            // Reconnect type, xpn state and push type are stamped on the ack just
                            // before the handler sees it; the null check covers createAck
                            // returning null.
                            if (null != val.mAck) {
                                val.mAck.setReconnectType(reconnectType);
                                val.mAck.setXpnState(xpnState);
                                val.mAck.setPushType(pushType);
                            }

                            // The handler gets the whole list in one call and owns answering
                            // val.mAck.
                            handler.onReceived(val.mDataList, val.mAck);
                        }
                    });
                }
            } else {
                // A missing package or data list is acknowledged directly with nothing dispatched.
                trace.info("[SYNC] parse data or handler null");
                ack.onAck(null);
            }
        } finally {
            TraceUtils.endTrace(trace);
        }
    }

    /** Process a pushed sync package */
    public void process(SyncPushModel syncModel, final SyncMergeAck mergeAck) {
        WKTrace trace = TraceUtils.startTrace("[TAG] Sync task", "base");
        try {
            // endProcessor is attached before failAck so that the failure still finishes the task.
            if(null == syncModel || null == syncModel.syncPushPackage) {
                trace.error("[SYNC] sync pkg model is null, mid:" + mergeAck.getMid());

                mergeAck.addBeforeProcessor(endProcessor);
                mergeAck.failAck("model is null");

                SyncMonitor.getInstance().reportInternalError(mergeAck.getSyncType(), mergeAck.getMid(), "sync pkg model is null");
                return;
            }

            final SyncPushPackageModel model = syncModel.syncPushPackage;
            SyncExtensionObject extensionObject = SyncExtensionObject.fromModel(syncModel.syncExtension);
            int reconnectType = 0;
            int xpnState = 0;
            if (null != syncModel.syncExtension) {
                reconnectType = Utils.toInt(syncModel.syncExtension.reconnectType);
                xpnState = Utils.toInt(syncModel.syncExtension.xpnState);
            }

            // The first seq the cursor expects next, for example current seq 10 gives next 11.
            long next = mSyncInfo.mSeq + 1;
            long start = Utils.toLong(model.startSeq);
            long end = Utils.toLong(model.endSeq);
            // An all-zero package is parsed without touching the cursor; endProcessor only
            // finishes the task.
            if(0 == start && 0 == end && 0 == Utils.toLong(model.maxPts) && 0 == Utils.toLong(model.maxHighPts)) {
                trace.info("[SYNC] normal start=end=maxPts:0");

                mergeAck.addBeforeProcessor(endProcessor);

                parseData(model, extensionObject, mergeAck, reconnectType, xpnState);
            } else if(start == mSyncInfo.mSeq && end == mSyncInfo.mSeq
                    && Utils.toLong(model.maxPts) == mSyncInfo.mPts
                    && Utils.toLong(model.maxHighPts) == mSyncInfo.mHighPts
                    && Utils.toLong(model.timestamp) > mSyncInfo.mTimestamp) {
                // Timestamp-only refresh, for example cursor seq 10 and package start=end=10 with
                // the same pts values and a later timestamp: nothing is parsed, and the processor
                // stores a cursor built from the package.
                trace.info("[SYNC] timestamp update start=end:" + start + " cur timestamp:" + mSyncInfo.mTimestamp + " new timestamp:" + model.timestamp);

                mergeAck.addBeforeProcessor(new SyncMergeAck.BeforeProcessor() {
                    @Override
                    public boolean onBeforeAckSuccess() {
                        SyncInfo sync = getNewSyncInfo(model);
                        boolean updated = updateSyncInfo(sync);
                        // Success and failure both finish; the success result is whether the
                        // manager accepted the new cursor.
                        updateMinCreateTime(model);
                        finish();
                        return updated;
                    }

                    @Override
                    public void onBeforeAckFailed() {
                        finish();
                    }
                });

                mergeAck.onAck(null); // Ack to change timestamp
            } else if(next > end) {
                // Here the package ends before next, for example seq 10 and end 8, so its data is
                // already covered.
                long maxPts = Utils.toLong(model.maxPts);
                long maxHighPts = Utils.toLong(model.maxHighPts);
                // A covered seq range but a higher package pts means the cursor is inconsistent,
                // for example local pts 5 against maxPts 7: the ack fails and a diff is fetched
                // from the current cursor.
                if (mSyncInfo.mPts < maxPts || mSyncInfo.mHighPts < maxHighPts) {
                    trace.error("[SYNC] normal next:" + next + " > end:" + end + ", but pts " + mSyncInfo.mPts + "<" + maxPts + " or highPts " + mSyncInfo.mHighPts + "<" + maxHighPts);

                    mergeAck.failAck("seq & pts not match");
                    // No endProcessor is attached on this path; the task finishes through ackDiff
                    // when the diff flow ends.
                    getDifference(mSyncInfo, xpnState);

                    SyncMonitor.getInstance().reportInternalError(mergeAck.getSyncType(), mergeAck.getMid(), "seq & pts not match");
                } else {
                    trace.error("[SYNC] normal next:" + next + " > end:" + end);

                    // Stale package: the min create time is still saved, the cursor is left as is
                    // and the task finishes on ack.
                    updateMinCreateTime(model);

                    mergeAck.addBeforeProcessor(endProcessor);
                    mergeAck.onAck(null);
                }
            } else if(next < start) {
                // Gap in the stream, for example seq 10 and start 13, so seq 11 and 12 are
                // missing: the package is refused and a diff is fetched instead.
                trace.error("[SYNC] normal seq out of sync. next:" + next + " start:" + start + " end:" + end);

                mergeAck.failAck("seq out of sync");
                SyncMonitor.getInstance().reportInternalError(mergeAck.getSyncType(), mergeAck.getMid(), "seq out of sync");

                getDifference(mSyncInfo, xpnState);
            } else if(start <= end) {
                // next lies within start..end, for example seq 10 with start 11 and end 15, or an
                // overlap such as start 9 and end 12; the whole package is parsed either way.
                trace.info("[SYNC] normal next=start:" + start + " end:" + end + ", mid:" + mergeAck.getMid());

                mergeAck.addBeforeProcessor(new SyncMergeAck.BeforeProcessor() {
                    @Override
                    public boolean onBeforeAckSuccess() {
                        // On success the cursor moves to the package end, for example to seq 15,
                        // and the min create time is saved before finishing.
                        SyncInfo sync = getNewSyncInfo(model);
                        TraceUtils.logSyncV2("[SYNC]", "update sync info, mid:", mergeAck.getMid(), ", package sync info:", sync, ", uid:", AuthService.getInstance().getOpenId());
                        boolean updated = updateSyncInfo(sync);
                        updateMinCreateTime(model);
                        finish();
                        return updated;
                    }

                    @Override
                    public void onBeforeAckFailed() {
                        finish();
                    }
                });

                // Parsing starts only after the processor is attached, because handlers may answer
                // their acks on the executor at any time.
                parseData(model, extensionObject, mergeAck, reconnectType, xpnState);
            } else {
                trace.error("[SYNC] normal start:" + start + " > end:" + end);

                mergeAck.failAck("startSeq large than endSeq");
                SyncMonitor.getInstance().reportInternalError(mergeAck.getSyncType(), mergeAck.getMid(), "startSeq large than endSeq");
            }
        } finally {
            TraceUtils.endTrace(trace);
        }
    }

    /** Set the timeout period */
    public void setTimeout(int timeout) {
        // Zero or negative values are ignored and the previous timeout stays.
        if (timeout > 0) {
            mTimeout = timeout;
        }
    }

    /** Start timer */
    public void startTimer() {
        // Posts the timeout; finish cancels it, and if it fires first it ends the task on its own.
        mMainHandler.postDelayed(mTimerRunnable, mTimeout);
    }

    /** Long-time no communication */
    public void tooLong() {
        // Fetches a diff from the current cursor with xpnState 0.
        getDifference(mSyncInfo);
    }

    /** Long-time no communication 2 */
    public void onTooLong2(final SyncExtensionObject extensionObject, SyncType type) {
        final List<SyncEventListener> listeners = getSyncEventListener(extensionObject);
        // With no listeners, the server state is fetched and stored without a merge ack round.
        if (null == listeners || listeners.isEmpty()) {
            getStateAndDiff();
            return;
        }

        final String unit = mSyncInfoManager.getUnit();
        // Fetches the server state first; listeners are told only after it arrives.
        mSyncRpc.getState(mSyncInfo, unit, new Callback<SyncInfo>() {
            @Override
            public void onSuccess(final SyncInfo syncInfo) {
                TraceUtils.logTrace("[TAG] Sync task", "[SYNC] tooLong2 getState success " + syncInfo.toString(), "base");

                final SyncMergeAck mergeAck = new SyncMergeAck(null);
                // The merge ack waits 60 seconds here, not the task timeout.
                mergeAck.setTimeout(60 * 1000);
                mergeAck.addBeforeProcessor(new SyncMergeAck.BeforeProcessor() {
                    @Override
                    public boolean onBeforeAckSuccess() {
                        // After all listener acks succeed, the fetched state is stored and
                        // acknowledged to the server; if the manager refuses it, the task just
                        // finishes.
                        if(updateSyncInfo(syncInfo)) {
                            ackDiff(syncInfo);
                            return true;
                        } else {
                            finish();
                            return false;
                        }
                    }

                    @Override
                    public void onBeforeAckFailed() {
                        TraceUtils.logTraceError("[TAG] Sync task", "[SYNC] tooLong2 fail seq=" + syncInfo.mSeq, "base");

                        finish();
                    }
                });

                // For the SYNC type, only an end processor that logs is added.
                if (type == SyncType.SYNC) {
                    TraceUtils.logSyncV2("sync static", "unit:", unit, ", addEndProcessor:", extensionObject, ", ack:", mergeAck);
                    mergeAck.addEndProcessor(new SyncMergeAck.EndProcessor() {
                        @Override
                        public void end() {
                            TraceUtils.logSyncV2("sync static", "end toolong2, object:", extensionObject, ", ack:", mergeAck);
                        }
                    });
                }

                // Here dispatch runs before the child acks exist; createAcks is called later
                // inside the executor task.
                mergeAck.dispatch();

                getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Listener i receives acks.get(i), so this list is index-matched to the
                        // listeners.
                        int count = listeners.size();
                        List<SyncAck> acks = mergeAck.createAcks(count);
                        TraceUtils.logTraceError("[TAG] Sync task", "[SYNC] onTooLong2 listeners size=" + count, "base");

                        for(int i = 0; i < count; ++i) {
                            SyncEventListener listener = listeners.get(i);
                            SyncAck ack = acks.get(i);
                            ack.setUnit(unit);
                            // The tag is the prefix followed by the listener's class name.
                            ack.setTag(StringUtils.getAppendString("TooLong2:", listener.getClass().getName()));
                            listener.onTooLong2(ack);
                        }
                    }
                });
            }

            @Override
            public void onProgress(SyncInfo data, int progress) {
            }

            @Override
            public void onException(String code, String reason) {
                // A failed getState finishes the task without any ack.
                finish();
            }
        });
    }

    /** Report an alarm for a sync data model that does not match its type */
    private void alarm(int objectType, SyncPushPackageModel packageModel) {
        // Built once for each item that fails conversion, with the package's seq, pts and
        // timestamp as strings and code 510.
        WKAlarm alarm = new WKAlarm();
        alarm.module = "sync";
        Map<String, String> args = new HashMap<String, String>();
        args.put("objType", "" + objectType);
        args.put("maxPts", "" + Utils.toLong(packageModel.maxPts));
        args.put("maxHighPts", "" + Utils.toLong(packageModel.maxHighPts));
        args.put("startSeq", "" + Utils.toLong(packageModel.startSeq));
        args.put("endSeq", "" + Utils.toLong(packageModel.endSeq));
        args.put("timestamp", "" + Utils.toLong(packageModel.timestamp));
        alarm.args = args;
        alarm.code = 510;
        alarm.message = "同步协议数据model错误";

        AnalyticsService.getInstance().alarm(alarm);
    }

    /** Get the diff */
    private void getDifference(final SyncInfo syncInfo) {
        // Passes xpnState 0.
        getDifference(syncInfo, 0);
    }

    /** Get the diff */
    private void getDifference(final SyncInfo syncInfo, final int xpnState) {
        // Every outcome of the diff RPC ends in ackDiff, either directly or after parsing, except
        // the hasMore case, which fetches the next page first.
        mSyncRpc.getDiff(syncInfo, mSyncInfoManager.getUnit(), new Callback<SyncPushPackageModel>() {
            @Override
            public void onSuccess(SyncPushPackageModel data) {
                WKTrace trace = TraceUtils.startTrace("[TAG] Sync task", "base");
                try {
                    // An empty diff reply acknowledges the cursor the request was made with.
                    if(null == data) {
                        trace.error("[SYNC] getDiff null & ackDiff");

                        ackDiff(syncInfo);
                    } else {
                        String unit = mSyncInfoManager.getUnit();
                        // When the manager has a unit, the diff data is not parsed and the request
                        // cursor is acknowledged.
                        if (!TextUtils.isEmpty(unit)) {
                            trace.info("[SYNC] getDiff by unit, ackDiff");

                            ackDiff(syncInfo);
                            return;
                        }

                        long next = syncInfo.mSeq + 1;
                        long start = Utils.toLong(data.startSeq);
                        long end = Utils.toLong(data.endSeq);
                        // Applied only when the diff continues exactly at next. With seq 10, start
                        // 11 and end 15 is parsed, and so is start 11 and end 11.
                        if(next == start && end >= start) {
                            trace.info("[SYNC] getDiff next=start:" + start + " end:" + end);

                            // A fresh merge ack is made for the diff data, apart from any push
                            // ack.
                            SyncMergeAck ack = new SyncMergeAck(null);
                            ack.addBeforeProcessor(new SyncMergeAck.BeforeProcessor() {
                                @Override
                                public boolean onBeforeAckSuccess() {
                                    SyncInfo sync = getNewSyncInfo(data);
                                    // With hasMore the next page is requested from the new cursor;
                                    // that call uses the one-argument overload, so xpnState
                                    // becomes 0.
                                    if(updateSyncInfo(sync)) {
                                        if(Utils.toBoolean(data.hasMore)) {
                                            TraceUtils.logTrace("[TAG] Sync task", "[SYNC] getDiff again has more", "base");
                                            getDifference(sync);
                                        } else {
                                            ackDiff(sync);
                                        }
                                    } else {
                                        // If the manager refuses the new cursor, the cursor the
                                        // diff started from is acknowledged.
                                        ackDiff(syncInfo);
                                    }
                                    // The min create time is saved whether or not the cursor was
                                    // accepted.
                                    updateMinCreateTime(data);
                                    return true;
                                }

                                @Override
                                public void onBeforeAckFailed() {
                                    ackDiff(syncInfo);
                                }
                            });

                            // With no extension object, push type is 0, unit is empty and the
                            // failOver lookup flag is false.
                            parseData(data, null, ack, 0, xpnState);
                        } else {
                            trace.info("[SYNC] getDiff finish. next:" + next + " start:" + start + " end:" + end);

                            // A non-contiguous diff is not applied; the request cursor is
                            // acknowledged and the task finishes.
                            ackDiff(syncInfo);
                        }
                    }
                } finally {
                    TraceUtils.endTrace(trace);
                }
            }

            @Override
            public void onProgress(SyncPushPackageModel data, int progress) {
            }

            @Override
            public void onException(String code, String reason) {
                // A failed diff RPC acknowledges the cursor the request was made with.
                ackDiff(syncInfo);
            }
        });
    }

    /** Acknowledge currently synchronized data */
    private void ackDiff(final SyncInfo syncInfo) {
        TraceUtils.logTrace("[TAG] Sync task", "[SYNC] ackDiff seq=" + syncInfo.mSeq, "base");

        // The task finishes before the ack RPC, and the RPC result is not awaited because its
        // callback is null.
        finish();
        mSyncRpc.ackDiff(syncInfo, mSyncInfoManager.getUnit(), null);
    }

    /** Get the latest state, update it and acknowledge it */
    private void getStateAndDiff() {
        mSyncRpc.getState(mSyncInfo, mSyncInfoManager.getUnit(), new Callback<SyncInfo>() {
            @Override
            public void onSuccess(SyncInfo syncInfo) {
                // Used only when onTooLong2 finds no listeners.
                TraceUtils.logTrace("[TAG] Sync task", "[SYNC] tooLong2 getState success no listeners " + syncInfo.toString(), "base");

                // The fetched state is acknowledged only if the manager accepts it as the new
                // cursor.
                if(updateSyncInfo(syncInfo)) {
                    ackDiff(syncInfo);
                } else {
                    finish();
                }
            }

            @Override
            public void onProgress(SyncInfo data, int progress) {
            }

            @Override
            public void onException(String code, String reason) {
                finish();
            }
        });
    }

    /** Generate new sync info */
    private SyncInfo getNewSyncInfo(final SyncPushPackageModel model) {
        // A null model gives a null SyncInfo.
        if (null == model) {
            return null;
        }

        final SyncInfo sync = new SyncInfo();
        // The cursor comes from the package's upper bounds, for example endSeq 15 gives seq 15, so
        // the next package is expected at 16.
        sync.mPts = Utils.toLong(model.maxPts);
        sync.mSeq = Utils.toLong(model.endSeq);
        sync.mTimestamp = Utils.toLong(model.timestamp);
        sync.mHighPts = Utils.toLong(model.maxHighPts);
        sync.mTopic = mSyncInfoManager.getSyncTopic();
        sync.mUnit = mSyncInfoManager.getUnit();

        return sync;
    }

    /** Update sync info */
    private boolean updateSyncInfo(final SyncInfo syncInfo){
        // The manager decides acceptance; mSyncInfo is replaced only when it accepts.
        if(mSyncInfoManager.updateSyncInfo(syncInfo)) {
            // The new info keeps the previous tooLong2 tag when it has none of its own.
            if (TextUtils.isEmpty(syncInfo.mTooLong2Tag) && null != this.mSyncInfo &&
                    !TextUtils.isEmpty(this.mSyncInfo.mTooLong2Tag)) {
                syncInfo.mTooLong2Tag = this.mSyncInfo.mTooLong2Tag;
            }

            mSyncInfo = syncInfo;

            return true;
        } else {
            TraceUtils.logTrace("[TAG] Sync task", "[SYNC] update syncInfo seq=" + syncInfo.mSeq, "base");
            return false;
        }
    }

    /** Save the minimum create time for the "sync" topic */
    private void updateMinCreateTime(SyncPushPackageModel model) {
        // The min create time is saved only for the "sync" topic, keyed by unit.
        if ("sync".equals(mSyncInfoManager.getSyncTopic())) {
            SyncMinCreateTimeManager.getInstance().saveMinCreateTime(mSyncInfoManager.getUnit(), model);
        }
    }

    /** Sync Task finished */
    private void taskFinish() {
        // The check-and-set runs under the lock, so when the timer and an ack processor both call
        // in, pollTask runs at most once.
        synchronized (this) {
            if (mFinished) {
                return;
            }
            mFinished = true;
        }

        // Called outside the lock, so the manager's next task starts without this monitor held.
        mSyncInfoManager.pollTask();
    }

    /**
     * Shared processor for paths that must leave the cursor unchanged: both outcomes just finish
     * the task, and success reports true.
     */
    public SyncMergeAck.BeforeProcessor endProcessor = new SyncMergeAck.BeforeProcessor() {
        @Override
        public void onBeforeAckFailed() {
            finish();
        }

        @Override
        public boolean onBeforeAckSuccess() {
            finish();
            return true;
        }
    };

    /* Timer */
    public Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            // Fires on the main looper after mTimeout and calls taskFinish directly, without the
            // ack processors; any later finish then only removes the callback.
            taskFinish();
        }
    };

    /**
     * Handler groups and tooLong2 listener notifications run on this executor.
     */
    public abstract Executor getExecutor();
    /**
     * Consulted only while the gray-release handler switch is off.
     */
    public abstract Map<Integer, SyncDataHandler<Object>> getHandlerMap();
}
