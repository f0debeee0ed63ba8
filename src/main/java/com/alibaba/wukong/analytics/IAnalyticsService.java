package com.alibaba.wukong.analytics;

import java.util.Map;

/** Where the engine's alarms and usage statistics go; AnalyticsService forwards to one. */
public interface IAnalyticsService {

    void alarm(String moduleName, int errorCode, Map<String, String> content);

    void alarmDirect(String moduleName, int errorCode, Map<String, String> content);

    void alarm(WKAlarm alarm);

    void alarmForAll(WKAlarm alarm);

    void alarmDirect(WKAlarm alarm);

    boolean allowUsageStatistics();

    void setAllowUsageStatistics(boolean allowUsageStatistics);

    boolean isVIPUser();
}
