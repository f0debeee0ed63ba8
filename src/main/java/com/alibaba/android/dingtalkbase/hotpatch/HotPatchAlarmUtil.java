/*
 * Validates a hot-patch failure, always writes it to the trace log, and outside debug running mode
 * also sends it as an analytics alarm built by buildAlarm. A call with any empty argument is
 * dropped before tracing.
 */
package com.alibaba.android.dingtalkbase.hotpatch;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.BaseCoreStringUtils;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.wukong.analytics.AnalyticsService;
import com.alibaba.wukong.analytics.WKAlarm;

import java.util.HashMap;
import java.util.Map;

/**
 * 上报异常日志信息
 */

public class HotPatchAlarmUtil {
	private static final String MODULE_NAME = "hotpatch";
	private static  final int ALARM_CODE=7000;
	public static void report(String reportDescribe, String alarmCode,
			String alarmMessage) {
		if (TextUtils.isEmpty(reportDescribe)) {
			return;
		}
		if (TextUtils.isEmpty(alarmCode)) {
			return;
		}
		if (TextUtils.isEmpty(alarmMessage)) {
			return;
		}
		HotPatchTraceUtil.trace(BaseCoreStringUtils.concatStrings(new String[]{"alarm code=", alarmCode, ", reason=", alarmMessage, ", desc=", reportDescribe}));
		// debug版本不上报异常信息，只记录日志
		if(Doraemon.getRunningMode() == Doraemon.MODE_DEBUG){
			return;
		}
		AnalyticsService.getInstance().alarm(buildAlarm(reportDescribe, alarmCode, alarmMessage));
	}

	/**
	 * Packs the caller's code and message into the params map under "code" and "error"; the
	 * numeric alarm code and the module are the same fixed values for every report.
	 */
	private static WKAlarm buildAlarm(String reportDescribe, String alarmCode, String alarmMessage) {
		Map<String, String> data = new HashMap<>();
		data.put("code", alarmCode);
		data.put("error", alarmMessage);
		WKAlarm alarm = new WKAlarm();
		alarm.code = ALARM_CODE;
		alarm.module = MODULE_NAME;
		alarm.params = data;
		alarm.desc = reportDescribe;
		return alarm;
	}
}
