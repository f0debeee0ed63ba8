/*
 * A logger that drops every message; ACLog uses it when no primary logger is set.
 */
package com.alibaba.android.dingtalk.anrcanary.base.log;

public class DefaultLogger implements ACLog.Logger {

    @Override
    public void log(LogLevel logLevel, String msg) {

    }

    @Override
    public void log(LogLevel logLevel, String msg, Throwable throwable) {

    }
}
