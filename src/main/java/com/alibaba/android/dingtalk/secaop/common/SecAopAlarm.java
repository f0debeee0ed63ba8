/*
 * Forwards alarm reports to one pluggable AlarmImpl held in a static field. setAlarmImpl must be
 * called first; until then, or after setting null, reports are dropped. report is
 * reportWithCallback with no callback, and whether a callback fires is left to the implementation.
 */
package com.alibaba.android.dingtalk.secaop.common;

import java.util.Map;

/**
 * secaop告警入口，具体实现由AlarmImpl提供
 */
public class SecAopAlarm {

    //告警接口
    private static AlarmImpl alarmImpl;

    private SecAopAlarm() {

    }

    public static void setAlarmImpl(AlarmImpl alarmImpl) {
        SecAopAlarm.alarmImpl = alarmImpl;
    }

    public static AlarmImpl getAlarmImpl() {
        return alarmImpl;
    }

    public static void report(String alarmType, int level, String message, Map<String, String> params, String pageName) {
        reportWithCallback(alarmType, level, message, params, pageName, null);
    }

    /**
     * 未设置告警实现时直接忽略；实现抛出的异常只记录日志
     */
    public static void reportWithCallback(String alarmType, int level, String message, Map<String, String> params, String pageName, AlarmImpl.OnAlarmFinished onAlarmFinished) {
        if (alarmImpl == null) {
            return;
        }

        try {
            alarmImpl.send(alarmType, level, message, params, pageName, onAlarmFinished);
        } catch (Throwable throwable) {
            SecAopLog.errorWithThrowable(Constants.TAG, throwable.getLocalizedMessage(), throwable, null);
        }
    }

    /**
     * Implementations receive the callback as passed, which is null when called through report.
     */
    public interface AlarmImpl {
        void send(String alarmType, int level, String message, Map<String, String> params, String pageName, OnAlarmFinished onAlarmFinished);

        /**
         * Tells the caller whether a sent alarm succeeded.
         */
        interface OnAlarmFinished {
            void onSuccess();

            void onFailure();
        }
    }
}
