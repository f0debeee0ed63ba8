/*
 * Sends a single custom event through the Doraemon STATISTICS artifact; the private constructor
 * leaves only the static method usable.
 */
package com.alibaba.android.dingtalkbase.statistic;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;

/**
 * 基础模块ut
 */
public class DTBaseUTStatistics {

    private DTBaseUTStatistics() {
    }

    /**
     * 个人信息页-位置信息
     */
    public static void reportPersonInfoLocation() {
        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        // Without the artifact the event is dropped silently rather than thrown.
        if (statistics == null) {
            return;
        }
        String eventName = "Page_PersonInfo_Location";
        statistics.customEvent(eventName, null, null);
    }

}
