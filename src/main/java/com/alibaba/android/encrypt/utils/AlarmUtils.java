/*
 * Builds an analytics alarm under the "open_crypto" module from an alarm-type value and optional
 * extra fields, sends it through the analytics service, then writes a trace line with the type and
 * extras as JSON; any failure while building or sending is caught and only traced.
 */
package com.alibaba.android.encrypt.utils;

import com.alibaba.android.dingtalkbase.utils.JSONUtils;
import com.alibaba.wukong.analytics.AnalyticsService;
import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.analytics.WKAlarm;

import java.util.HashMap;
import java.util.Map;

/**
 * 开放加密报警工具类
 *
 */
public class AlarmUtils {
    private static final String TAG = "DDEncryptAlarm";
    private static final String ALARM_KEY = "open_crypto";

    /**
     * 报警
     *
     * @param bizType   业务类型
     * @param extra     扩展字段
     * @param immediate true: 立即报警；false: 延迟报警
     */
    public static void reportAlarm(EncryptBizAlarmType bizType, Map<String, String> extra, boolean immediate) {

        // A null type returns at once, so nothing is sent and nothing is traced.
        if (bizType == null) {
            return;
        }

        try {
            WKAlarm alarm = new WKAlarm();

            alarm.module = ALARM_KEY;
            alarm.subType = bizType.subType;
            alarm.desc = bizType.desc;
            if (extra != null) {
                // Copies the caller's map, so later changes to it do not alter the alarm; when
                // extra is null the extension stays unset and is traced as such.
                alarm.extension = new HashMap<String, String>(extra);
            }

            if (immediate) {
                AnalyticsService.getInstance().alarm(alarm);
            } else {
                AnalyticsService.getInstance().alarmForAll(alarm);
            }

            TraceUtils.logTraceError(TAG, "open crypto alarm =" + bizType.toString() + ", extra=" + JSONUtils.toJsonString(alarm.extension), ALARM_KEY);
        } catch (Throwable e) {
            TraceUtils.logTraceError(TAG, "open crypto alarm exception " + e.getMessage(), ALARM_KEY);
        }
    }
}
