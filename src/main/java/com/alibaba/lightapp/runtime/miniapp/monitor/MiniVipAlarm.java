package com.alibaba.lightapp.runtime.miniapp.monitor;

import com.alibaba.wukong.analytics.AnalyticsService;
import com.alibaba.wukong.analytics.WKAlarm;

import java.util.Map;

/**
 * Sends a mini app alarm to the analytics service: the tag is the message, the caller's map goes
 * along as extras.
 */
public final class MiniVipAlarm {

    private static final String MODULE = "miniapp";

    private MiniVipAlarm() {
    }

    public static void vipAlarm(String tag, Map<String, String> extraMap, int code) {
        WKAlarm alarm = new WKAlarm();
        alarm.code = code;
        alarm.module = MODULE;
        alarm.message = tag;
        alarm.extras = extraMap;
        AnalyticsService.getInstance().alarm(alarm);
    }
}
