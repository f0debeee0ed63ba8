/*
 * Measures one conversation-cache load and reports it as a single ConvCacheLoad event. The
 * constructor records three things: whether the v2 path is used, the parser count (or 0 when
 * GrayUtils reports parallel parsing off), and the start time. Each record method stores the
 * milliseconds elapsed since that start under its own key, and calling it again overwrites the
 * value. report must come last. It adds the total time, total count and success flag, then commits
 * the tags and timings through StatisticsTools.
 */
package com.alibaba.wukong.im.utils;

import com.alibaba.wukong.analytics.StatisticsTools;
import com.alibaba.wukong.im.ConversationBatchParseConfig;
import com.alibaba.wukong.im.gray.GrayUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ConversationLoadStatistics {

    public static final String EVENT_NAME = "ConvCacheLoad";

    // tags
    private static final String KEY_SUCCESS = "success";
    private static final String KEY_LOAD_V2 = "loadV2";
    private static final String KEY_PARALLEL_PARSE = "parallelParse";
    // count
    private static final String KEY_QUERY_COUNT = "queryCount";
    private static final String KEY_FIRST_SEG = "firstSeg";
    private static final String KEY_SYNC_LOAD = "syncLoad";
    private static final String KEY_ASYNC_LOAD = "asyncLoad";
    private static final String KEY_TOTAL_COUNT = "totalCount";
    private static final String KEY_TOTAL_TIME = "totalTime";
    /**
     * Lists the keys this class puts into tags and timings, respectively.
     */
    public static Set<String> flagKeys = new HashSet<String>();
    public static Set<String> countKeys = new HashSet<String>();

    static {
        flagKeys.add(KEY_SUCCESS);
        flagKeys.add(KEY_LOAD_V2);
        flagKeys.add(KEY_PARALLEL_PARSE);

        countKeys.add(KEY_QUERY_COUNT);
        countKeys.add(KEY_FIRST_SEG);
        countKeys.add(KEY_SYNC_LOAD);
        countKeys.add(KEY_ASYNC_LOAD);
        countKeys.add(KEY_TOTAL_COUNT);
        countKeys.add(KEY_TOTAL_TIME);
    }

    private long startTime;
    Map<String, Double> timings = new HashMap<String, Double>();
    Map<String, String> tags    = new HashMap<String, String>();

    public ConversationLoadStatistics(boolean isLoadV2) {
        tags.put(KEY_LOAD_V2, String.valueOf(isLoadV2));
        int parallelParseCount = 0;
        if (GrayUtils.isParseConvParallelEnabled()) {
            parallelParseCount = ConversationBatchParseConfig.getConvParserCount();
        }
        tags.put(KEY_PARALLEL_PARSE, String.valueOf(parallelParseCount));
        startTime = System.currentTimeMillis();
    }

    public void recordQueryCount() {
        // Wall-clock milliseconds since construction, stored as a double to fit the timings map;
        // for example, a start at 1000 and a call at 1250 stores 250.0.
        double duration = System.currentTimeMillis() - startTime;
        timings.put(KEY_QUERY_COUNT, duration);
    }

    public void recordFirstSeg() {
        double duration = System.currentTimeMillis() - startTime;
        timings.put(KEY_FIRST_SEG, duration);
    }

    public void recordSyncLoad() {
        double duration = System.currentTimeMillis() - startTime;
        timings.put(KEY_SYNC_LOAD, duration);
    }

    public void recordAsyncLoad() {
        double duration = System.currentTimeMillis() - startTime;
        timings.put(KEY_ASYNC_LOAD, duration);
    }

    public void report(long totalCount, boolean success) {
        double duration = System.currentTimeMillis() - startTime;
        timings.put(KEY_TOTAL_TIME, duration);
        // The count goes into timings as a double, so it is reported alongside the durations
        // rather than as a tag.
        timings.put(KEY_TOTAL_COUNT, (double) totalCount);
        tags.put(KEY_SUCCESS, String.valueOf(success));

        StatisticsTools.commitStatEvent(EVENT_NAME, tags, timings);
    }
}
