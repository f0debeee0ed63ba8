/*
 * Loads the native sync library, configures native stream sync, and moves sync positions between
 * the native v2 store and the v1 services. updateSyncV1Info drives the main path:
 * fetchSyncContextModel loads the library, queries the stored stream context from a per-account
 * directory, and converts it, and the result is written into SyncService and
 * UnitTopicSyncInfoManager. buildSyncContextModel goes the other way and packs the current v1
 * positions into one SyncContextModel. Two static fields hold shared state: the library-loaded
 * flag and a cached reflective Field on DispatchMessage, which is used to read or remove topic
 * handlers.
 */
package com.alibaba.wukong.syncv2.util;

import android.text.TextUtils;

import com.alibaba.android.sync.SyncDataExtend;
import com.alibaba.android.sync.SyncDispatchTimeoutOption;
import com.alibaba.android.sync.SyncErrClientCode;
import com.alibaba.android.sync.SyncError;
import com.alibaba.android.sync.SyncLogHandler;
import com.alibaba.android.sync.SyncLogLevel;
import com.alibaba.android.sync.SyncManager;
import com.alibaba.android.sync.SyncRetryExponential;
import com.alibaba.android.sync.SyncStreamCachePreference;
import com.alibaba.android.sync.SyncStreamPreference;
import com.alibaba.android.sync.SyncStreamRetryPreference;
import com.alibaba.android.sync.SyncStreamTimeoutPreference;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.idl.sync.models.SyncChannelListModel;
import com.alibaba.wukong.idl.sync.models.SyncContextModel;
import com.alibaba.wukong.idl.sync.models.SyncInfoModelList;
import com.alibaba.wukong.sync.SyncDataHandler;
import com.alibaba.wukong.sync.SyncMinCreateTimeManager;
import com.alibaba.wukong.sync.SyncService;
import com.alibaba.wukong.sync.impl.SyncInfo;
import com.alibaba.wukong.sync.impl.SyncMergeAck;
import com.alibaba.wukong.sync.unit.UnitTopicSyncInfoManager;
import com.alibaba.wukong.sync.unit.UnitTopicUtils;
import com.alibaba.wukong.utils.AuthGrayUtils;
import com.alibaba.wukong.utils.Utils;
import com.selrovel.idl.client.push.DispatchMessage;
import com.selrovel.idl.client.push.ReceiverMessageHandler;
import com.selrovel.protocol.util.StringUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class SyncUtils {

    public static final String LOG_TAG = "SyncUtils";

    public static Field subscribeMapField;

    /**
     * Volatile so that a load recorded on one thread is seen by calls on other threads; it stays
     * false after a failed load, so the next call tries again.
     */
    public static volatile boolean libraryLoaded = false;

    public static boolean loadNativeLibrary() {
        if (libraryLoaded) {
            return true;
        }
        try {
            System.loadLibrary("DtSync");
            libraryLoaded = true;
            TraceUtils.logSyncV2(LOG_TAG, "load so success");
            SyncV2MonitorUtil.getInstance().reportLoadSuccess();
        } catch (Throwable e) {
            libraryLoaded = false;
            TraceUtils.logSyncV2(LOG_TAG, "load so error,", e.getMessage());
            SyncV2MonitorUtil.getInstance().reportLoadError(e);
        }
        return libraryLoaded;
    }

    /**
     * 如果dataExtend的minCreateTime>0并且type为"3"，在ack成功前保存minCreateTime
     */
    public static void attachMinCreateTimeProcessor(SyncMergeAck ack, SyncDataExtend dataExtend, String type) {
        if (ack == null || dataExtend == null || TextUtils.isEmpty(type)) {
            return;
        }
        // Nothing is attached for any other type, or when minCreateTime is zero or negative, so
        // the ack then goes ahead without saving a time.
        if (dataExtend.minCreateTime > 0 && "3".equals(type)) {
            // The anonymous processor captures dataExtend itself, so unit and minCreateTime are
            // read when the ack succeeds, not when the processor is attached.
            ack.addBeforeProcessor(new SyncMergeAck.BeforeProcessor() {

                @Override
                public void onBeforeAckFailed() {
                    // empty
                }

                @Override
                public boolean onBeforeAckSuccess() {
                    SyncMinCreateTimeManager instance = SyncMinCreateTimeManager.getInstance();
                    instance.saveMinCreateTime(dataExtend.unit, dataExtend.minCreateTime);
                    return true;
                }
            });
        }
    }

    public static boolean isSyncErrorFree(SyncError syncError) {
        // A null error counts as no error, so callers may pass the error of a call that did not
        // report one.
        return syncError == null || syncError.code == SyncErrClientCode.SYNC_NO_ERROR.getValue();
    }

    public static boolean isDeviceFilter(SyncDataHandler.TypeFilter filter) {
        return filter != null && filter.isDevice();
    }

    public static void removeTopicHandler(String topic) {
        Map<String, ReceiverMessageHandler<Object>> subscribeMap = getSubscribeMap();
        // A null map means the reflective read failed and was already logged, so removal quietly
        // does nothing.
        if (subscribeMap != null) {
            subscribeMap.remove(topic);
        }
    }

    @SuppressWarnings("unchecked")
    public static Map<String, ReceiverMessageHandler<Object>> getSubscribeMap() {
        try {
            // The Field is looked up once and cached in the static field, so later calls skip the
            // lookup and setAccessible.
            if (subscribeMapField == null) {
                // field "c" of DispatchMessage holds the topic -> handler map
                subscribeMapField = DispatchMessage.class.getDeclaredField("c");
                subscribeMapField.setAccessible(true);
            }
            // Reads the field from the DispatchMessage.instance singleton, so the map returned is
            // the live one and changes to it affect dispatch directly.
            return (Map<String, ReceiverMessageHandler<Object>>) subscribeMapField.get(DispatchMessage.instance);
        } catch (Exception e) {
            TraceUtils.logSyncV2(LOG_TAG, "unsubscribe error: ", e.getMessage());
        }
        return null;
    }

    public static void logTopicHandler(String topic) {
        Map<String, ReceiverMessageHandler<Object>> subscribeMap = getSubscribeMap();
        if (subscribeMap != null) {
            ReceiverMessageHandler<Object> receiverMessageHandler = subscribeMap.get(topic);
            TraceUtils.logSyncV2(LOG_TAG, "checkHandler topic:", topic, ", receiverMessageHandler:",
                    receiverMessageHandler != null ? receiverMessageHandler.hashCode() : 0);
        }
    }

    /**
     * Returns a starting position with every counter at zero and an empty tag;
     * buildSyncContextModel uses it when SyncService holds no info for a topic.
     */
    public static SyncInfo createTopicSyncInfo(String topic) {
        SyncInfo syncInfo = new SyncInfo();
        syncInfo.mHighPts = 0L;
        syncInfo.mSeq = 0;
        syncInfo.mPts = 0L;
        syncInfo.mTimestamp = 0;
        syncInfo.mTooLong2Tag = "";
        syncInfo.mTopic = topic;

        return syncInfo;
    }

    /**
     * Same zeroed start as createTopicSyncInfo, but with the unit also set.
     */
    public static SyncInfo createUnitSyncInfo(String topic, String unit) {
        SyncInfo syncInfo = new SyncInfo();
        syncInfo.mHighPts = 0L;
        syncInfo.mSeq = 0;
        syncInfo.mPts = 0L;
        syncInfo.mTimestamp = 0;
        syncInfo.mTooLong2Tag = "";
        syncInfo.mTopic = topic;
        syncInfo.mUnit = unit;

        return syncInfo;
    }

    public static String getSyncInfoPath() {
        long openId = AuthService.getInstance().getOpenId();
        // One directory for each account, for example openId 12345 gives
        // <filesDir>/sync_sdk/12345, so stored contexts of different accounts never mix.
        String parentPath = AuthService.getInstance().getContext().getFilesDir().getPath() + File.separator
                + "sync_sdk" + File.separator + openId;
        File parentFile = new File(parentPath);
        // If mkdirs fails, the result is only logged and the path is still returned, so the native
        // query then fails on its own and its error is caught by the caller.
        if (!parentFile.exists() || !parentFile.isDirectory()) {
            boolean result = parentFile.mkdirs();
            TraceUtils.logSyncV2(LOG_TAG, "mkdirs result:", result);
        }
        TraceUtils.logSyncV2(LOG_TAG, "sync info v2 path, openId:", openId, ", path:", parentPath);
        return parentPath;
    }

    public static SyncStreamPreference createStreamPreference(String topic) {
        SyncStreamPreference pref = new SyncStreamPreference();
        // A null topic becomes an empty id and name rather than null.
        pref.streamId = topic != null ? topic : "";
        pref.streamName = topic != null ? topic : "";
        pref.timeoutPreference = createTimeoutPreference();
        SyncRetryExponential exponential = new SyncRetryExponential();
        // The one SyncRetryExponential instance is passed for both retry slots of the preference.
        pref.retryPreference = new SyncStreamRetryPreference(exponential, exponential);
        pref.cachePreference = new SyncStreamCachePreference();
        return pref;
    }

    public static SyncStreamTimeoutPreference createTimeoutPreference() {
        SyncStreamTimeoutPreference timeoutPreference = new SyncStreamTimeoutPreference();
        // 20 × 1000 = 20000 ms for data, and 60 × 1000 = 60000 ms for rebase; on either timeout
        // the dispatch is retried.
        timeoutPreference.dataTimeout = 20 * TimeUnit.SECONDS.toMillis(1);
        timeoutPreference.rebaseTimeout = 60 * TimeUnit.SECONDS.toMillis(1);
        timeoutPreference.dataDispatchOption = SyncDispatchTimeoutOption.RETRY;
        timeoutPreference.rebaseDispatchOption = SyncDispatchTimeoutOption.RETRY;
        return timeoutPreference;
    }

    public static SyncContextModel buildSyncContextModel() {
        // The "sync" and "synca" entries are always present: when SyncService has nothing, a
        // zeroed start from createTopicSyncInfo is used instead.
        SyncInfo syncInfo = SyncService.getInstance().getSyncInfo();
        if (syncInfo == null) {
            syncInfo = createTopicSyncInfo("sync");
        }
        SyncContextModel syncContextModel = new SyncContextModel();
        syncContextModel.topics = new HashMap<>();
        syncContextModel.topics.put("sync", SyncInfo.toSyncTopicModel(syncInfo));
        SyncInfo syncAInfo = SyncService.getInstance().getSyncAInfo();
        if (syncAInfo == null) {
            syncAInfo = createTopicSyncInfo("synca");
        }
        syncContextModel.topics.put("synca", SyncInfo.toSyncTopicModel(syncAInfo));

        syncContextModel.unitTopics = new HashMap<String, SyncChannelListModel>();
        // Empty topic names are skipped, and a topic whose infos convert to null gets no entry, so
        // unitTopics may hold fewer topics than getAllTopics returns.
        for (String topic : UnitTopicUtils.getAllTopics()) {
            if (TextUtils.isEmpty(topic)) {
                continue;
            }
            SyncChannelListModel syncModel = SyncInfo.toSyncChannelListModel(
                    UnitTopicSyncInfoManager.getInstance().getSyncInfos(topic));
            if (syncModel != null) {
                syncContextModel.unitTopics.put(topic, syncModel);
            }
        }
        TraceUtils.logSyncV2(LOG_TAG, "get v1 syncContextModel:", syncContextModel);
        return syncContextModel;
    }

    public static void updateSyncV1Info() {
        // Runs only when the previous session used v2; the flag is cleared at the end, so the copy
        // back to v1 happens once for each switch.
        if (AuthGrayUtils.isLastTimeSyncV2Enabled()) {
            SyncContextModel syncInfoListModel = fetchSyncContextModel();
            // Counts as success whenever a model came back, and that includes the empty model
            // returned when the library fails to load.
            SyncV2MonitorUtil.getInstance().reportDowngrade(syncInfoListModel != null);
            TraceUtils.logSyncV2(LOG_TAG, "last use sync v2, update sync v1 info, id:", AuthService.getInstance().getOpenId());
            // With a null model, null maps are passed to all three update calls.
            SyncService.getInstance().updateSyncInfo(syncInfoListModel != null ? syncInfoListModel.topics : null);
            SyncService.getInstance().updateSyncAInfo(syncInfoListModel != null ? syncInfoListModel.topics : null);
            UnitTopicSyncInfoManager.getInstance().updateSyncInfos(syncInfoListModel != null ? syncInfoListModel.unitTopics : null);
            AuthGrayUtils.setLastTimeSyncV2Enabled(false);
        }
    }

    public static SyncContextModel fetchSyncContextModel() {
        SyncContextModel syncContextModel;
        if (SyncUtils.loadNativeLibrary()) {
            // Installed before the query so that native log output during it is forwarded.
            SyncManager.setGlobalLogHandler(SyncLogLevel.LOG_DEBUG, new SyncLogHandler() {
                @Override
                public void onLog(SyncLogLevel level, String message) {
                    // Only levels above LOG_DEBUG are forwarded, even though the handler is
                    // registered at LOG_DEBUG.
                    if (level != null && !TextUtils.isEmpty(message) && level.getValue() > SyncLogLevel.LOG_DEBUG.getValue()) {
                        TraceUtils.logSyncSdk("SYNC PROXY", "level: ", level.name(), ", content: ", message);
                    }
                }
            });
            // These four stream ids are the only ones queried from the stored context.
            ArrayList<String> topics = new ArrayList<String>();
            topics.add("sync");
            topics.add("synca");
            topics.add("syncb");
            topics.add("unitFo");
            SyncInfoModelList list = null;
            try {
                // A failure in the native query or in deserializing leaves list null, and the flow
                // continues to the conversion below.
                byte[] data = SyncManager.queryStreamSyncContext(getSyncInfoPath(), null, topics);
                list = (SyncInfoModelList) Utils.getCast().deserialize(data, SyncInfoModelList.class);
            } catch (Exception e) {
                TraceUtils.logSyncV2(LOG_TAG, StringUtils.getAppendString("getStreamSyncContext error,", e.getMessage()));
            }
            syncContextModel = SyncInfoModelList.toContextModel(list);
            TraceUtils.logSyncV2(LOG_TAG, "get v2 SyncInfoModelList:", list, ", SyncContextModel:", syncContextModel);
            // Any of the three being null is counted once as an empty-info event, but the model,
            // null or not, is still returned.
            if (list == null || list.syncInfoList == null || syncContextModel == null) {
                SyncV2MonitorUtil.getInstance().reportSyncInfoEmpty();
            }
        } else {
            SyncV2MonitorUtil.getInstance().reportSwitchToV1("get sync info");
            TraceUtils.logSyncV2(LOG_TAG, "load so fail, switch to v1, reset sync info");
            // When the library fails to load, an empty model is returned instead of null, which
            // callers treat as a result.
            syncContextModel = new SyncContextModel();
        }
        return syncContextModel;
    }

    public static boolean isDebugMode() {
        return Doraemon.getRunningMode() == Doraemon.MODE_DEBUG;
    }
}
