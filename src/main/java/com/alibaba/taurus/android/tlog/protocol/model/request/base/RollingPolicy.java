package com.alibaba.taurus.android.tlog.protocol.model.request.base;

/**
 * 表示用于管理日志文件的滚动策略的配置信息。
 */
public class RollingPolicy {

    /**
     * 最大历史滚动文件数量。
     */
    public int maxHistory;

    /**
     * 滚动文件的命名模式。
     */
    public String fileNamePattern;
}
