/*
 * Routes down-sync pushes to per-topic info managers and drives the task each manager creates.
 * startDownSync picks a unit manager when the push names a unit, and otherwise the SYNC or SYNC_A
 * manager by type; device pushes go to their own manager. The shared private path checks the model
 * and the manager's SyncInfo. It then either processes an all-zero-position push at once, or
 * queues the task with its manager and handles too-long, too-long-two or a normal package. For
 * SYNC, SyncStatusNotifier is told on receipt and again after the merge ack settles.
 */
package com.alibaba.wukong.sync;

import android.text.TextUtils;

import com.alibaba.wukong.analytics.AnalyticsService;
import com.alibaba.wukong.analytics.StatisticsTools;
import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.analytics.WKAlarm;
import com.alibaba.wukong.analytics.WKTrace;
import com.alibaba.wukong.auth.StreamEventManager;
import com.alibaba.wukong.base.AckUtils;
import com.alibaba.wukong.idl.sync.models.SyncExtraTypeModel;
import com.alibaba.wukong.idl.sync.models.SyncPushModel;
import com.alibaba.wukong.idl.sync.models.SyncTopicModel;
import com.alibaba.wukong.sync.base.UnitSyncEventListenerHolder;
import com.alibaba.wukong.sync.deviceSync.SyncDeviceInfoManager;
import com.alibaba.wukong.sync.impl.SyncInfo;
import com.alibaba.wukong.sync.impl.SyncInfoManager;
import com.alibaba.wukong.sync.impl.SyncMergeAck;
import com.alibaba.wukong.sync.unit.UnitTopicSyncInfoManager;
import com.alibaba.wukong.sync.unit.UnitTopicUtils;
import com.alibaba.wukong.sync.unit.syncinfo.AbstractUnitSyncInfoManager;
import com.alibaba.wukong.sync.util.SyncMonitor;
import com.alibaba.wukong.syncv2.util.SyncUtils;
import com.alibaba.wukong.utils.AuthGrayUtils;
import com.alibaba.wukong.utils.Utils;
import com.selrovel.idl.client.push.ReceiverMessageHandler;
import com.selrovel.protocol.core.Constants;

import java.util.HashMap;
import java.util.Map;

public class SyncService {
    public static final String VERSION_MODULE = "sy";
    @Deprecated
    public static final int VERSION_INT = 6;

    public static final String TAG = "SyncService";

    public static SyncService sInstance;

    /**
     * Extra-type codes read from syncExtraType; any other value, including 0 when syncExtraType is
     * absent, takes the package path in startDownSync.
     */
    public static final int TYPE_TOO_LONG = 1;

    public static final int TYPE_TOO_LONG_TWO = 2;

    /**
     * One manager per topic, each holding its topic's SyncInfo and accepting or refusing tasks
     * through offerTask.
     */
    public final AbstractSyncInfoManager mSyncInfoManager = new SyncInfoManager();
    public final AbstractSyncInfoManager mSyncAInfoManager = new SyncAInfoManager();
    public final AbstractSyncInfoManager mSyncDeviceInfoManager = new SyncDeviceInfoManager();

    public static synchronized SyncService getInstance() {
        if (sInstance == null)
            sInstance = new SyncService();
        return sInstance;
    }

    public void addStreamEventListener(String module, SyncEventListener listener) {
        addStreamEventListener(SyncType.SYNC, module, listener);
    }

    public void removeStreamEventListener(String module, SyncEventListener listener) {
        removeStreamEventListener(SyncType.SYNC, module, listener);
    }

    /**
     * Always registers with StreamEventManager, and also with the unit holder when the listener is
     * a unit listener. When the sync-handler gray switch is on, the per-topic managers get no
     * copy. Otherwise SYNC_A goes to its manager and every other type, SYNC_DEVICE included, goes
     * to the main sync manager.
     */
    public void addStreamEventListener(SyncType type, String module, SyncEventListener listener) {
        StreamEventManager.getInstance().addListener(module, listener);

        if (listener instanceof UnitSyncEventListener) {
            UnitSyncEventListenerHolder.INSTANCE.register((UnitSyncEventListener)listener);
        }
        if (AuthGrayUtils.isSyncHandlerOptEnabled()) {
            return;
        }

        if (SyncType.SYNC_A == type) {
            mSyncAInfoManager.addSyncEventListener(listener);
        } else {
            mSyncInfoManager.addSyncEventListener(listener);
        }
    }

    /**
     * Mirrors the add path, so the type passed here should match the one used when adding, or the
     * listener stays on the other manager.
     */
    public void removeStreamEventListener(SyncType type, String module, SyncEventListener listener) {
        StreamEventManager.getInstance().removeListener(module, listener);

        if (listener instanceof UnitSyncEventListener) {
            UnitSyncEventListenerHolder.INSTANCE.unregister((UnitSyncEventListener)listener);
        }
        if (AuthGrayUtils.isSyncHandlerOptEnabled()) {
            return;
        }

        if (SyncType.SYNC_A == type) {
            mSyncAInfoManager.removeSyncEventListener(listener);
        } else {
            mSyncInfoManager.removeSyncEventListener(listener);
        }
    }

    @Deprecated
    public long getSyncMinCreateTime() {
        return SyncMinCreateTimeManager.getInstance().getMinCreateTime();
    }

    /**
     * Only the SYNC and SYNC_A managers are checked; the device manager is not consulted.
     */
    public boolean isIdling() {
        return mSyncInfoManager.isIdling() && mSyncAInfoManager.isIdling();
    }

    /**
     * Resets only the SYNC and SYNC_A managers, not the device manager.
     */
    public synchronized void reset() {
        mSyncInfoManager.reset();
        mSyncAInfoManager.reset();
    }

    @Deprecated
    public void startDownSync(SyncPushModel syncPushModel, ReceiverMessageHandler.AckCallback ackCallback) {
        startDownSync(SyncType.SYNC, syncPushModel, ackCallback);
    }

    public void startDownSync(SyncType type, SyncPushModel model, ReceiverMessageHandler.AckCallback ackCallback) {
        // A null type gives an empty module name for the monitor.
        String module = type != null ? type.name() : "";
        ReceiverMessageHandler.AckCallback wrappedAckCallback = SyncMonitor.getInstance().wrapAckCallback(module, model, ackCallback);

        // A push whose syncExtension carries a non-empty unit goes to the unit manager for its
        // type, whatever that type is.
        if (model != null && model.syncExtension != null) {
            String unit = model.syncExtension.unit;
            if (!TextUtils.isEmpty(unit)) {
                startUnitSyncDown(type, model, wrappedAckCallback, unit);
                return;
            }
        }

        // Without a unit, only SYNC_A and SYNC reach a manager; any other type returns without
        // processing or acking in this method.
        if (SyncType.SYNC_A == type) {
            startDownSync(mSyncAInfoManager, model, wrappedAckCallback, type);
        } else if(SyncType.SYNC == type) {
            startDownSync(mSyncInfoManager, model, wrappedAckCallback, type);
        }
    }

    /**
     * 设备同步推送
     * @param model
     */
    public void startDownSyncDevice(SyncPushModel model, ReceiverMessageHandler.AckCallback ackCallback) {
        ReceiverMessageHandler.AckCallback wrappedAckCallback = SyncMonitor.getInstance().wrapAckCallback(SyncType.SYNC_DEVICE.name(), model, ackCallback);
        startDownSyncDevice(mSyncDeviceInfoManager, model, wrappedAckCallback);
    }

    /**
     * Device pushes never go through offerTask. When a package is present, the task is timed and
     * processed at once with a merge ack that has auto-ack turned on.
     */
    private void startDownSyncDevice(AbstractSyncInfoManager manager, SyncPushModel model,
            ReceiverMessageHandler.AckCallback ackCallback) {
        WKTrace wkTrace = TraceUtils.startTrace("[TAG] SyncDevice down", "base");
        try {
            if (model == null) {
                wkTrace.logError("[SYNCDevice] SyncDevice PushModel null");
                AckUtils.failAck(ackCallback, "model is null");
                return;
            }

            AbstractSyncDownTask task = manager.createTask(null);
            if (model.syncPushPackage == null) {
                wkTrace.logError("[SYNCDevice] SyncDevice PushModel packageModel null");
                AckUtils.failAck(ackCallback, "packageModel is null");
                return;
            } else {
            	wkTrace.logInfo("[SYNCDevice] syncDevice unreliable");
            	task.startTimer();
            	SyncMergeAck mergeAck = new SyncMergeAck(ackCallback);
            	mergeAck.setAutoAck(true);
            	mergeAck.setSyncType(SyncType.SYNC_DEVICE);
            	task.process(model, mergeAck);
            }
        } finally {
            TraceUtils.endTrace(wkTrace);
        }
    }

    private void startUnitSyncDown(SyncType type, SyncPushModel pushModel, ReceiverMessageHandler.AckCallback ackCallback, String unit) {
        UnitTopicUtils.getTopicName(type);

        SyncExtraTypeModel syncExtraTypeModel = pushModel.syncExtraType;
        // Extra type defaults to 0 when absent; together with the type and unit it selects the
        // unit manager.
        int syncType = syncExtraTypeModel == null ? 0 : Utils.intValue(syncExtraTypeModel.type);
        AbstractUnitSyncInfoManager manager = UnitTopicSyncInfoManager.getInstance()
                .getManager(type, unit, syncType);
        // No manager exists for this type, unit and extra type, so the ack fails with
        // ILLEGAL_SYNC_STATE and a message asking for tooLong2 first.
        if (manager == null) {
            TraceUtils.logSyncV2(TAG, "startUnitSyncDown manager is null!!!");
            AckUtils.failAckWithStatus(ackCallback, Constants.Status.ILLEGAL_SYNC_STATE, "should sync tooLong2 first");
            return;
        }
        TraceUtils.logSyncV2(TAG, "startUnitSyncDown, topic:", manager.getSyncTopic(), ", unit:", manager.getUnit(), ", mid:", ackCallback.getMid());

        startDownSync(manager, pushModel, ackCallback, type);
    }

    /**
     * Each early return before offerTask fails the ack, except the all-zero path, which hands the
     * ack to the task; after a refused offerTask the method returns without an ack call.
     */
    private void startDownSync(AbstractSyncInfoManager manager, SyncPushModel model,
                               ReceiverMessageHandler.AckCallback ackCallback, SyncType type) {
        WKTrace wkTrace = TraceUtils.startTrace("[TAG] Sync down", "base");
        try {
            if (model == null) {
                wkTrace.logError("[SYNC] SyncPushModel null");
                AckUtils.failAck(ackCallback, "model is null");
                SyncMonitor.getInstance().reportInternalError(type, ackCallback.getMid(), "SyncPushModel null");
                return;
            }

            // The parsed extension is used only by the too-long-two branch below.
            SyncExtensionObject extensionObject = SyncExtensionObject.fromModel(model.syncExtension);
            SyncExtraTypeModel syncExtraTypeModel = model.syncExtraType;
            int syncType = syncExtraTypeModel == null ? 0 : Utils.intValue(syncExtraTypeModel.type);
            // The manager's stored positions are required; without them the push is failed and
            // reported as an internal error.
            SyncInfo syncInfo = manager.getSyncInfo();
            if (syncInfo == null) {
                wkTrace.logError("[SYNC] syncInfo null, mid:" + ackCallback.getMid());
                AckUtils.failAck(ackCallback, "syncInfo is null");
                SyncMonitor.getInstance().reportInternalError(type, ackCallback.getMid(), "syncInfo is null");
                return;
            }

            // 通知状态变化
            if (type == SyncType.SYNC) {
                // Receipt is announced before the package is validated, so listeners can hear of a
                // push that is later refused. In debug mode a slow listener makes this call throw,
                // and the catch below takes it.
                SyncStatusNotifier.getInstance().onSyncReceive(model);
            }

            // The task is created before the manager accepts it; paths that return before
            // offerTask never queue it.
            AbstractSyncDownTask task = manager.createTask(syncInfo);

            // Too-long pushes need no package, so extra types 1 and 2 skip the package check, even
            // when the package is null.
            if (syncType == TYPE_TOO_LONG || syncType == TYPE_TOO_LONG_TWO) {
            } else if (model.syncPushPackage == null) {
                TraceUtils.logTrace(TAG, "startDownSync packageModel null", "base");
                AckUtils.failAck(ackCallback, "packageModel is null");
                return;
            } else {
                long start = Utils.longValue(model.syncPushPackage.startSeq);
                long end = Utils.longValue(model.syncPushPackage.endSeq);
                long maxPts = Utils.longValue(model.syncPushPackage.maxPts);
                long maxHighPts = Utils.longValue(model.syncPushPackage.maxHighPts);
                // All four positions zero marks an unreliable push, which is processed at once on
                // its own task without entering the manager's queue. Example: start=0, end=0,
                // maxPts=0, maxHighPts=0 takes this path, while start=5 with the rest zero goes on
                // to offerTask.
                if (start == 0 && end == 0 && maxPts == 0 && maxHighPts == 0) {
                    wkTrace.logInfo("[SYNC] sync unreliable");
                    task.startTimer();
                    SyncMergeAck mergeAck = new SyncMergeAck(ackCallback);
                    mergeAck.setSyncType(type);
                    if (type == SyncType.SYNC) {
                        SyncStatusNotifier.getInstance().onSyncProcessed(mergeAck, model, false);
                    }
                    task.process(model, mergeAck);
                    return;
                }
            }

            // A refused task means the manager's queue will not take it; the push is logged and
            // dropped, with no ack call in this method.
            if (!manager.offerTask(task)) {
                wkTrace.logError("[SYNC] sync is running");
                return;
            }
            // The timer starts only once the manager has accepted the task.
            task.startTimer();

            // if too long, process it
            if (syncType == TYPE_TOO_LONG) {
                AckUtils.ackDefault(ackCallback);
                StatisticsTools.commitDimensionCount("Sync", "TooLong", 1.0);
                wkTrace.logError("[SYNC] sync tooLong");
                task.tooLong();
            } else if (syncType == TYPE_TOO_LONG_TWO) {
                AckUtils.ackDefault(ackCallback);
                StatisticsTools.commitDimensionCount("Sync", "TooLong2", 1.0);
                // SyncInfo 位点不为 0 时发生 TooLong2 需要告警
                if (syncInfo.mHighPts != 0 || syncInfo.mPts != 0 || syncInfo.mSeq != 0) {
                    // Example: seq=0, pts=0 and highPts=7 raises the alarm, while all three at 0
                    // raises none.
                    alarm(syncInfo);
                }
                wkTrace.logError("[SYNC] sync tooLong2");
                task.onTooLong2(extensionObject, type);
            } else {
                // A normal package is acked through a merge ack; for SYNC the status notifier
                // hooks in before processing, so its listeners run after that ack settles.
                SyncMergeAck mergeAck = new SyncMergeAck(ackCallback);
                mergeAck.setSyncType(type);
                if (type == SyncType.SYNC) {
                    SyncStatusNotifier.getInstance().onSyncProcessed(mergeAck, model, false);
                }
                task.process(model, mergeAck);
            }
        } catch (Throwable t) {
            wkTrace.logError("[SYNC] exec startDownSync exception =" + t.getMessage());
            SyncMonitor.getInstance().reportInternalError(type, ackCallback.getMid(), "exec startDownSync exception =" + t.getMessage());
        } finally {
            TraceUtils.endTrace(wkTrace);
        }
    }

    /**
     * 上报 TooLong2 告警
     */
    private void alarm(SyncInfo syncInfo) {
        // Raises a sync-module alarm with code 501, putting the SyncInfo string in its extras when
        // one is given.
        WKAlarm ao = new WKAlarm();
        ao.module = "sync";
        Map<String, String> m = new HashMap<String, String>();
        if (syncInfo != null) {
            m.put("syncInfo", syncInfo.toString());
        }
        ao.extras = m;
        ao.code = 501;
        ao.message = "发生TooLong2";
        AnalyticsService.getInstance().alarm(ao);
    }

    @Deprecated
    public void endDownSync() {
        // Removes the current task from the SYNC manager only.
        mSyncInfoManager.pollTask();
    }

    /**
     * Reads only the "sync" entry. A null map, or a conversion that yields null, falls back to a
     * newly created SyncInfo for the topic before the manager is updated.
     */
    public void updateSyncInfo(Map<String, SyncTopicModel> map) {
        SyncInfo syncInfo = null;
        if (map != null) {
            syncInfo = SyncInfo.fromModel(SyncTopicModel.toInfoModel(map.get("sync"), "sync"));
        }
        if (syncInfo == null)
            syncInfo = SyncUtils.createTopicSyncInfo("sync");
        TraceUtils.logSyncV2(TAG, "updateSyncInfo:", syncInfo);
        mSyncInfoManager.updateSyncInfo(syncInfo);
    }

    /**
     * Same as updateSyncInfo but for the "synca" entry and the SYNC_A manager.
     */
    public void updateSyncAInfo(Map<String, SyncTopicModel> map) {
        SyncInfo syncInfo = null;
        if (map != null) {
            syncInfo = SyncInfo.fromModel(SyncTopicModel.toInfoModel(map.get("synca"), "synca"));
        }
        if (syncInfo == null)
            syncInfo = SyncUtils.createTopicSyncInfo("synca");
        TraceUtils.logSyncV2(TAG, "updateSyncAInfo:", syncInfo);
        mSyncAInfoManager.updateSyncInfo(syncInfo);
    }

    public SyncInfo getSyncInfo() {
        return mSyncInfoManager.getSyncInfo();
    }

    public SyncInfo getSyncAInfo() {
        return mSyncAInfoManager.getSyncInfo();
    }
}
