/*
 * Logs each alarm, then sends it to the analytics service as a WKAlarm with code 7800 and module
 * "tangle". An alarm is not sent when the app runs in debug mode, when the code is "408", or when
 * the code is "-1" and the error equals the localized network-abnormal message. reportException
 * and reportMessage both use code "-1"; reportException passes the throwable's stack text as the
 * error.
 */
package com.alibaba.android.tangle.sdk.platform.monitor;

import android.text.TextUtils;

import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.android.tangle.sdk.impl.R;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.wukong.analytics.AnalyticsService;
import com.alibaba.wukong.analytics.WKAlarm;

import java.util.HashMap;
import java.util.Map;

public class VipAlarmUtil {

    private static final String TAG = "tangle";

    private static final int ALARM_CODE = 7800;

    private static final String TIMEOUT_CODE = "408";
    private static final String UNKNOWN_CODE = "-1";

    /*
     * 上报告警；调试模式、超时和网络异常不上报
     */
    public static void reportAlarm(String context, String code, String error) {
        // Logged before any filter runs, so alarms that are skipped still show up in the trace
        // log.
        TraceUtils.logInfo(context, ", code:", code, ", reason:", error);
        if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
            return;
        }
        if (TextUtils.equals(code, TIMEOUT_CODE)) {
            return;
        }
        // The resource string is the receiver of equals, so a null error simply fails to match and
        // the alarm is sent.
        if (TextUtils.equals(code, UNKNOWN_CODE) && ContextUtils.getString(R.string.dt_errmsg_network_abnormal).equals(error)) {
            return;
        }
        AnalyticsService.getInstance().alarm(buildAlarm(context, code, error));
    }

    public static void reportException(String message, Throwable throwable) {
        // A null throwable is reported with an empty error string.
        VipAlarmUtil.reportAlarm(message, UNKNOWN_CODE, throwable == null ? "" : CommonUtils.getStackMsg(throwable));
    }

    public static void reportMessage(String message) {
        VipAlarmUtil.reportAlarm(message, UNKNOWN_CODE, "");
    }

    private static WKAlarm buildAlarm(String context, String code, String error) {
        Map<String, String> extras = new HashMap<String, String>();
        // The extras carry the raw code and error; the fixed ALARM_CODE goes in the alarm's code
        // field and the context text goes in message.
        extras.put("code", code);
        extras.put("error", error);

        WKAlarm alarm = new WKAlarm();
        alarm.code = ALARM_CODE;
        alarm.module = TAG;
        alarm.extras = extras;
        alarm.message = context;
        return alarm;
    }
}
