/*
 * Configures one named logger: its level, appender reference and pattern.
 */
package com.alibaba.taurus.android.tlog.protocol.model.request.base;

public class Logger {
    public String level;
    public String appenderRef;
    public String pattern;
    public String loggerName;
}
