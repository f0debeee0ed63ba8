package com.alibaba.android.dingtalkim.chat;

import com.alibaba.android.dingtalkbase.utils.RimetLog;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;

public class ChatStatisticsUtil {
    /**
     * Starts the offline and the "DD"/"totalTime" duration statistics, both named "sendImage", and
     * logs the start time at fatal level.
     */
    public static void trackSendImage() {
        Statistics mStatistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        mStatistics.startOffLineDurationStatistics("sendImage");
        mStatistics.startDurationStatistics("DD", "sendImage", "totalTime");
        RimetLog.fatal("sendImage", "sending(发送图片-图片成功) start :" + System.currentTimeMillis());
    }
}
