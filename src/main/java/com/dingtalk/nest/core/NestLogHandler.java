package com.dingtalk.nest.core;

/**
 * Installed together with a level through NestEngine.setLogHandler.
 */
public interface NestLogHandler {
    /**
     * 处理日志
     * @param logLevel 日志等级
     * @param log 日志信息
     */
    void onLog(NestLogLevel logLevel, String log);
}
