/*
 * Holds logging settings: console and file switches plus named rolling file appenders and loggers.
 */
package com.alibaba.taurus.android.tlog.protocol.model.request.base;

import java.util.Map;

public class LogConfiguration {
    private Boolean consoleEnabled;
    private Boolean fileEnabled;
    private Map<String, RollingFileAppender> rollingFileAppenders;
    private Map<String, Logger> loggers;
}
