package com.alibaba.laiwang.photokit.statistic;

import android.os.SystemClock;

import com.alibaba.laiwang.photokit.utils.PKLog;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Times the flows of the photo kit (such as loading an album page by page): each flow, named by
 * its key, is started, gets the counts of its stages, and is logged with its duration when it ends
 * or fails. Calls with a null key are ignored.
 */
public final class FullFlowPerformance {

    private static final String TAG = "FullFlowPerformance";
    private static final FullFlowPerformance INSTANCE = new FullFlowPerformance();

    private final AtomicLong sequence = new AtomicLong();
    private final ConcurrentHashMap<String, String> flowIds = new ConcurrentHashMap<>();
    private final Map<String, Flow> flows = new ConcurrentHashMap<>();

    private static final class Flow {
        final long start = SystemClock.elapsedRealtime();
        final Map<String, Integer> counts = new TreeMap<>();
    }

    private FullFlowPerformance() {
    }

    public static FullFlowPerformance getInstance() {
        return INSTANCE;
    }

    /** A new key for a flow of this name, unique in this process. */
    public String generateKey(String name) {
        return name + "_" + sequence.incrementAndGet();
    }

    /** The key of the flow of this name, the same for each call. */
    public String getFlowId(String name) {
        if (name == null) {
            return null;
        }
        String id = flowIds.get(name);
        if (id == null) {
            id = generateKey(name);
            String old = flowIds.putIfAbsent(name, id);
            if (old != null) {
                id = old;
            }
        }
        return id;
    }

    public void markStart(String key) {
        if (key != null) {
            flows.put(key, new Flow());
        }
    }

    private void record(String key, String name, int value) {
        Flow flow = key == null ? null : flows.get(key);
        if (flow != null) {
            synchronized (flow) {
                flow.counts.put(name, value);
            }
        }
    }

    /** The count of errors of a stage of the flow. */
    public void recordStage(String key, int stage, int errorCount) {
        record(key, "stage" + stage + ".errors", errorCount);
    }

    public void recordPageSize(String key, int stage, int pageSize) {
        record(key, "stage" + stage + ".pageSize", pageSize);
    }

    public void recordTotalCount(String key, int stage, int totalCount) {
        record(key, "stage" + stage + ".total", totalCount);
    }

    public void markEnd(String key) {
        end(key, "end", null, false);
    }

    /** Ends the flow, logging the total counts that it recorded. */
    public void markEndWithTotalCount(String key) {
        end(key, "end", null, true);
    }

    public void markError(String key, String reason) {
        end(key, "error", reason, true);
    }

    private void end(String key, String how, String reason, boolean withCounts) {
        Flow flow = key == null ? null : flows.remove(key);
        if (flow == null) {
            return;
        }
        String counts = "";
        if (withCounts) {
            synchronized (flow) {
                counts = flow.counts.toString();
            }
        }
        PKLog.info(TAG, key + " " + how + " after " + (SystemClock.elapsedRealtime() - flow.start) + " ms "
                + counts + (reason == null ? "" : " reason: " + reason));
    }
}
