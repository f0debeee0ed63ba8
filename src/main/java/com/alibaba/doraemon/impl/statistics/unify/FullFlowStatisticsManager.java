package com.alibaba.doraemon.impl.statistics.unify;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.impl.statistics.unify.model.FullFlowUnifyStatisticsModel;
import com.alibaba.doraemon.impl.statistics.unify.task.FullFlowTask;
import com.alibaba.doraemon.statistics.Statistics;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the running full flows by biz type and id (or an alias bound to the id), and reports
 * each flow to the STATISTICS artifact when it ends or fails. A biz type switched off with
 * initStatistics(bizType, false) is tracked but not reported.
 */
public class FullFlowStatisticsManager implements FullFlowTask.Reporter {
    static final String DEFAULT_MODULE = "FullFlow";

    private static final FullFlowStatisticsManager sInstance = new FullFlowStatisticsManager();

    private final Map<String, FullFlowTask> mTasks = new ConcurrentHashMap<>();
    private final Map<String, String> mAliases = new ConcurrentHashMap<>();
    private final Map<String, Boolean> mEnabled = new ConcurrentHashMap<>();

    public static FullFlowStatisticsManager getInstance() {
        return sInstance;
    }

    /** The key a flow about one message of one conversation is kept under. */
    public static String getCombineKey(long messageId, String conversationId) {
        return conversationId + "_" + messageId;
    }

    public void initStatistics(String bizType, boolean enabled) {
        if (bizType != null) {
            mEnabled.put(bizType, enabled);
        }
    }

    public FullFlowTask start(String bizType, String id) {
        return startWithMonitorModuleAndPoint(DEFAULT_MODULE, bizType, bizType, id);
    }

    /** Starts a new flow for bizType and id, replacing one that was running under them. */
    public FullFlowTask startWithMonitorModuleAndPoint(String module, String point, String bizType, String id) {
        FullFlowUnifyStatisticsModel model = new FullFlowUnifyStatisticsModel();
        model.bizType = bizType;
        model.networkType = getNetworkType();
        FullFlowTask task = new FullFlowTask(module, point, model, this);
        String key = key(bizType, id);
        removeAliasesOf(key);
        mTasks.put(key, task);
        return task;
    }

    /**
     * The running flow for bizType and id, or for the id an alias was bound to. When there is
     * none, a task without a model that records nothing.
     */
    public FullFlowTask getStatistics(String bizType, String id) {
        FullFlowTask task = find(bizType, id);
        return task != null ? task : new FullFlowTask(DEFAULT_MODULE, bizType, null, null);
    }

    public boolean isStarted(String bizType, String id) {
        return find(bizType, id) != null;
    }

    /** Lets the flow started under id be found under alias too. */
    public void bindAlias(String bizType, String id, String alias) {
        if (alias == null) {
            return;
        }
        String target = resolve(key(bizType, id));
        if (mTasks.containsKey(target)) {
            mAliases.put(key(bizType, alias), target);
        }
    }

    /** Ends the flow of bizType under id and that of otherBizType under otherId. */
    public void endForMultiBizTypes(String id, String bizType, String otherBizType, String otherId) {
        FullFlowTask task = find(bizType, id);
        if (task != null) {
            task.end();
        }
        task = find(otherBizType, otherId);
        if (task != null) {
            task.end();
        }
    }

    /** The type of the active network as ConnectivityManager gives it, or -1 when there is none. */
    public int getNetworkType() {
        try {
            Context context = Doraemon.getContext();
            ConnectivityManager cm = context == null ? null
                    : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected() ? info.getType() : -1;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    @Override
    public void report(FullFlowTask task, boolean success) {
        FullFlowUnifyStatisticsModel model = task.getFullFlowUnifyStatisticsModel();
        for (Map.Entry<String, FullFlowTask> entry : mTasks.entrySet()) {
            if (entry.getValue() == task) {
                mTasks.remove(entry.getKey());
                removeAliasesOf(entry.getKey());
            }
        }
        if (Boolean.FALSE.equals(mEnabled.get(model.bizType))) {
            return;
        }
        model.success = success;
        commit(task.getModule(), task.getPoint(), model);
    }

    /** Hands a finished flow to the STATISTICS artifact, if it is there. */
    public static void commit(String module, String point, FullFlowUnifyStatisticsModel model) {
        Statistics statistics;
        try {
            statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        } catch (RuntimeException e) {
            return;
        }
        if (statistics == null) {
            return;
        }
        Map<String, String> dimensions = new HashMap<>();
        dimensions.put("bizType", model.bizType);
        dimensions.put("subType", model.subType);
        dimensions.put("version", model.version);
        dimensions.put("mime", model.mime);
        dimensions.put("channelType", model.channelType);
        dimensions.put("background", model.background);
        dimensions.put("vipFlag", model.vipFlag);
        dimensions.put("success", model.success ? "1" : "0");
        dimensions.put("errorCode", model.errorCode);
        dimensions.put("errorMsg", model.errorMsg);
        dimensions.put("statusCode", model.statusCode);
        dimensions.put("retryInfo", model.retryInfo);
        dimensions.put("dimenRes1", model.dimenRes1);
        dimensions.put("dimenRes2", model.dimenRes2);
        dimensions.put("dimenRes3", model.dimenRes3);
        dimensions.put("dimenRes4", model.dimenRes4);
        dimensions.put("dimenRes5", model.dimenRes5);
        dimensions.put("networkType", String.valueOf(model.networkType));
        dimensions.put("steps", model.steps.toString());
        dimensions.put("subFlows", model.subFlows.toString());
        Map<String, Double> measures = new HashMap<>();
        measures.put("measureRes1", model.measureRes1);
        measures.put("measureRes2", model.measureRes2);
        measures.put("measureRes3", model.measureRes3);
        measures.put("cost", (double) (android.os.SystemClock.elapsedRealtime() - model.startTime));
        statistics.commitStatEvent(module, point, dimensions, measures);
    }

    private FullFlowTask find(String bizType, String id) {
        return mTasks.get(resolve(key(bizType, id)));
    }

    private String resolve(String key) {
        String target = mAliases.get(key);
        return target != null ? target : key;
    }

    private void removeAliasesOf(String key) {
        mAliases.values().removeIf(key::equals);
    }

    private static String key(String bizType, String id) {
        return bizType + "#" + id;
    }
}
