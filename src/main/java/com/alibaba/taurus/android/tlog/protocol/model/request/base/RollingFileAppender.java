package com.alibaba.taurus.android.tlog.protocol.model.request.base;

/**
 * 表示支持滚动的文件输出器配置信息。
 */
public class RollingFileAppender {

    /**
     * 输出器名称。
     */
    public String appenderName;

    /**
     * 文件名。
     */
    public String fileName;

    /**
     * 文件滚动时的文件命名模式。
     */
    public String filePattern;

    /**
     * 日志信息的格式化模式。
     */
    public String pattern;

    /**
     * 日志布局配置。
     */
    public String layout;

    /**
     * 滚动策略配置。
     */
    public RollingPolicy rollingPolicy;
}
