/*
 * Reports sync health to StatisticsTools: push status counts, success and failure rates with
 * timing, unknown object types, internal errors and ack timeouts. Every report method and
 * wrapAckCallback add nothing when the switch read into enabled is off. Private builders turn a
 * SyncPushModel into JSON dimension strings, using SyncPushUtils flags and the current background
 * state. The three specific failure reports commit their own count and then call reportSync with a
 * negative code, so one failure yields two records.
 */
package com.alibaba.wukong.sync.util;

import com.alibaba.wukong.WKExecutor;
import com.alibaba.wukong.analytics.StatisticsTools;
import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.auth.AppStatusManager;
import com.alibaba.wukong.base.WKThreadExecutor;
import com.alibaba.wukong.idl.sync.models.SyncDataModel;
import com.alibaba.wukong.idl.sync.models.SyncPushModel;
import com.alibaba.wukong.idl.sync.models.SyncPushPackageModel;
import com.alibaba.wukong.sync.AckCallbackWrapper;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncType;
import com.alibaba.wukong.utils.AuthGrayUtils;
import com.selrovel.idl.client.push.ReceiverMessageHandler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class SyncMonitor {
    /**
     * These are the negative failure codes given to reportSync, which sends them as text; a
     * timeout, for example, is reported with code "-3".
     */
    public static final int unknownTypeCode = -1;
    public static final int internalErrorCode = -2;
    public static final int timeoutCode = -3;

    public static final String tag = "SyncMonitor";
    public static final String syncCategory = "sync";
    public static final String unknownTypeEvent = "unknown_type";
    public static final String unknownTypeBlackListEvent = "unknown_type_black_list";
    public static final String timeoutEvent = "timeout";
    public static final String internalErrorEvent = "internal_error";
    public static final String statusEvent = "status";

    public static final String realTimeValue = "real_time";
    public static final String notRealTimeValue = "not_real_time";

    /**
     * Object types whose unknown-type report goes to the unknown_type_black_list event instead of
     * unknown_type.
     */
    public final List<Integer> blackList = new ArrayList<Integer>();
    /**
     * Read once when the singleton is built, so a later change to the gray setting has no effect
     * on this instance.
     */
    public final boolean enabled = AuthGrayUtils.isSyncMonitorEnabled();
    public final WKExecutor executor = new WKThreadExecutor("SyncMonitor", 4);
    /**
     * Object types that make a push count as real time in realTimeStatus; only the constructor
     * fills this set.
     */
    public final Set<Integer> realTimeObjectTypes = new HashSet<Integer>();

    /**
     * The instance is built when Holder is first initialised, which the JVM does once and
     * thread-safely.
     */
    public static SyncMonitor getInstance() {
        return Holder.getInstance();
    }

    private SyncMonitor() {
        realTimeObjectTypes.add(1000);
        realTimeObjectTypes.add(1016);
        realTimeObjectTypes.add(2434);

        blackList.add(16002);
        blackList.add(16130);
    }

    /**
     * Returns "null" for a missing or empty list, real_time if any entry is in
     * realTimeObjectTypes, and not_real_time otherwise. For example, [5, 1016] keeps {1016} after
     * retainAll and gives real_time.
     */
    private String realTimeStatus(List<Integer> list) {
        if (list == null || list.size() <= 0) {
            return "null";
        }

        Set<Integer> intersection = new HashSet<Integer>(list);
        intersection.retainAll(realTimeObjectTypes);
        if (!intersection.isEmpty()) {
            return realTimeValue;
        }

        return notRealTimeValue;
    }

    //获取所有的objectType
    private List<Integer> collectObjectTypes(SyncPushModel pushModel) {
        // Returns null only for a null model; a missing package or data list gives an empty list.
        // Null entries and null object types are skipped, so the result holds no nulls.
        if (pushModel == null) {
            return null;
        }

        List<Integer> list = new ArrayList<Integer>();
        SyncPushPackageModel packageModel = pushModel.syncPushPackage;
        if (packageModel != null) {
            List<SyncDataModel> data = packageModel.data;
            if (data != null) {
                Iterator<SyncDataModel> iter = data.iterator();

                while (iter.hasNext()) {
                    SyncDataModel syncDataModel = iter.next();
                    if (syncDataModel != null) {
                        Integer objectType = syncDataModel.objectType;
                        if (objectType != null) {
                            list.add(objectType);
                        }
                    }
                }
            }
        }

        return list;
    }

    //获取到最后一个objectType
    private Integer getLastObjectType(SyncPushModel pushModel) {
        // Because collectObjectTypes drops nulls, the backward scan returns the last collected
        // type, e.g. [3, 7] gives 7; it returns null when there are none.
        List<Integer> objectTypes = collectObjectTypes(pushModel);
        if (objectTypes == null || objectTypes.isEmpty()) {
            return null;
        }

        for (int i = objectTypes.size() - 1; i >= 0; i--) {
            Integer objectType = objectTypes.get(i);
            if (objectType != null) {
                return objectType;
            }
        }

        return null;
    }

    /**
     * isMultiple is true only when more than one type is collected. With no object type, org.json
     * drops the objectType key instead of storing null. Any exception is logged and yields an
     * empty string.
     */
    private String buildPushInfo(String stringType, SyncPushModel pushModel) {
        try {
            JSONObject object = new JSONObject();
            object.put("topic", stringType);
            object.put("isTooLong2", SyncPushUtils.isTooLong2(pushModel));
            List<Integer> list = collectObjectTypes(pushModel);
            object.put("objectType", getLastObjectType(pushModel));
            object.put("realTime", realTimeStatus(list));
            object.put("isBackground", AppStatusManager.getInstance().isBackground());
            object.put("isMultiple", (list != null) && (list.size() > 1));
            object.put("isReconnect", SyncPushUtils.isReconnect(pushModel));
            return object.toString();
        } catch (Exception e) {
            logError(e);
            return "";
        }
    }

    /**
     * isDispatchBackground is the state the caller passes in, while isTimeoutBackground is read at
     * build time, so the two can differ. Any exception is logged and gives an empty string.
     */
    private String buildTimingInfo(String stringType, SyncPushModel pushModel, long syncTime, long costTime, boolean dispatchBackground) {
        try {
            JSONObject object = new JSONObject();
            object.put("topic", stringType);
            object.put("isTooLong2", SyncPushUtils.isTooLong2(pushModel));
            object.put("syncTime", syncTime);
            object.put("costTime", costTime);
            object.put("objectType", getLastObjectType(pushModel));
            object.put("isDispatchBackground", dispatchBackground);
            object.put("isTimeoutBackground", AppStatusManager.getInstance().isBackground());

            return object.toString();
        } catch (Exception e) {
            logError(e);
            return "";
        }
    }

    private void logError(Exception exception) {
        TraceUtils.logTraceError("[TAG] Sync Monitor", "error:" + exception.getMessage(), "base");
    }

    /**
     * When disabled, the caller's callback comes back unchanged. Otherwise a status count is
     * posted to executor and the callback is returned inside an AckCallbackWrapper built from the
     * same topic and model.
     */
    public ReceiverMessageHandler.AckCallback wrapAckCallback(final String stringType,
                                                              final SyncPushModel pushModel, final ReceiverMessageHandler.AckCallback callback) {
        if (!enabled) {
            return callback;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                StatisticsTools.commitDimensionCount(statusEvent, describePush(SyncMonitor.this, stringType, pushModel), 1.0);
            }
        });

        return new AckCallbackWrapper(stringType, pushModel, callback);
    }

    /**
     * The topic is the enum name, or empty for a null type. contains boxes objectType, so 16002
     * matches the black list and goes to unknown_type_black_list. Either way a failure with code
     * -1 and zero times follows.
     */
    public void reportUnknownType(SyncType type, int objectType) {
        if (!enabled) {
            return;
        }
        JSONObject object = new JSONObject();
        String stringType = "";

        try {
            if (type != null) {
                stringType = type.name();
            }
            object.put("topic", stringType);
            object.put("objectType", objectType);

            String event = unknownTypeEvent;
            if (blackList.contains(objectType)) {
                event = unknownTypeBlackListEvent;
            }

            StatisticsTools.commitDimensionCount(event, object.toString(), 1.0);
            reportSync(stringType, null, unknownTypeCode, "unknown type", 0, 0, AppStatusManager.getInstance().isBackground());
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Counts the error with its topic, mid and reason, then records a failure with code -2 that
     * reuses reason as its detail and carries no push model.
     */
    public void reportInternalError(SyncType type, String mid, String reason) {
        if (!enabled) {
            return;
        }

        try {
            JSONObject object = new JSONObject();
            String stringType = "";
            if (type != null) {
                stringType = type.name();
            }

            object.put("topic", stringType);
            object.put("mid", mid);
            object.put("reason", reason);

            StatisticsTools.commitDimensionCount(internalErrorEvent, object.toString(), 1.0);
            reportSync(stringType, null, internalErrorCode, reason, 0, 0, AppStatusManager.getInstance().isBackground());
        } catch (Exception e) {
            logError(e);
        }
    }

    public void reportSync(String stringType, SyncPushModel pushModel, int code, String info, long syncTime, long syncCost, boolean isBackground) {
        if (!enabled) {
            return;
        }

        StatisticsTools.commitRateFailDetail(syncCategory, buildTimingInfo(stringType, pushModel, syncTime, syncCost, isBackground),
                String.valueOf(code), info);
    }

    public void reportSyncTime(String stringType, SyncPushModel pushModel, long syncTime, long syncCost, boolean isBackground) {
        if (!enabled) {
            return;
        }

        StatisticsTools.commitRateSuccessDetail(syncCategory, buildTimingInfo(stringType, pushModel, syncTime, syncCost, isBackground));
    }

    /**
     * The timeout count lists the acks through their toString. The follow-up failure passes the
     * caller's isBackground as the dispatch state, sync time 0 and a fixed cost of 20000.
     */
    public void reportTimeout(String stringType, SyncPushModel pushModel, Set<SyncAck> acks, boolean isBackground) {
        if (!enabled) {
            return;
        }

        try {
            JSONObject object = new JSONObject();
            object.put("topic", stringType);
            object.put("isTooLong2", SyncPushUtils.isTooLong2(pushModel));
            object.put("timeout", acks.toString());
            object.put("isDispatchBackground", isBackground);
            object.put("isTimeoutBackground", AppStatusManager.getInstance().isBackground());
            StatisticsTools.commitDimensionCount(timeoutEvent, object.toString(), 1.0);
            reportSync(stringType, pushModel, timeoutCode, timeoutEvent, 0, 20000L, isBackground);
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Static access to the private buildPushInfo of the given monitor; wrapAckCallback uses it for
     * its status count.
     */
    public static String describePush(SyncMonitor monitor, String stringType, SyncPushModel pushModel) {
        return monitor.buildPushInfo(stringType, pushModel);
    }

    public static final class Holder {
        public static final SyncMonitor instance = new SyncMonitor();

        public static SyncMonitor getInstance() {
            return instance;
        }
    }
}
