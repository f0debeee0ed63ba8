/*
 * Reports calendar failures. Each report is first logged through CalendarTraceUtil.logError. Only
 * outside debug mode, and only for codes other than "408", is it also sent as an analytics alarm
 * carrying the code and the reason.
 */
package com.alibaba.android.calendar.util;

import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.wukong.analytics.AnalyticsService;
import com.alibaba.wukong.analytics.WKAlarm;

import java.util.HashMap;
import java.util.Map;

public class VipAlarmUtil {
    private static final String moduleName = "calendar";
    /**
     * 60 * 60 = 3600, set as the alarm's interval.
     */
    private static final int interval = 60 * 60;
    private static final String ignoredCode = "408";

    public static void reportAlarm(String title, String code, String reason) {
        CalendarTraceUtil.logError(title, ", code:", code, ", reason:", reason);

        if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
            return;
        }

        if (TextUtils.equals(code, ignoredCode)) {
            return;
        }

        // for release mode
        final AnalyticsService analyticsService = AnalyticsService.getInstance();
        analyticsService.alarm(buildAlarm(title, code, reason));
    }

    public static void reportException(String title, Throwable e) {
        // Exceptions and plain errors both use code "-1"; a null throwable gives an empty reason.
        reportAlarm(title, "-1", e == null ? "" : CommonUtils.getStackMsg(e));
    }

    public static void reportError(String title) {
        reportAlarm(title, "-1", "");
    }

    private static WKAlarm buildAlarm(String title, String code, String reason) {
        Map<String, String> args = new HashMap<String, String>();
        // The reason is stored under the "error" key, beside "code".
        args.put("code", code);
        args.put("error", reason);
        WKAlarm alarm = new WKAlarm();
        alarm.interval = interval;
        alarm.module = moduleName;
        alarm.args = args;
        alarm.title = title;
        return alarm;
    }
}
