/*
 * Contract for a log controller: switching logging on or off, per-module level filtering and
 * lookup, a length check on log text, byte transformation over a whole array or a range, string
 * compression, an end time and teardown with optional clearing of files.
 */
package com.alibaba.taurus.tao.log;

import java.util.Map;

public interface ITLogController {

    /**
     * 切换日志开关
     */
    void openLog(boolean isOpen);

    /**
     * 日志开关是否打开
     */
    boolean isOpenLog();

    byte[] ecrypted(byte[] datas);

    byte[] ecrypted(byte[] bytes, int offset, int times);

    boolean checkLogLength(String datas);

    void destroyLog(boolean isClearFiles);

    /**
     * 压缩数据
     */
    String compress(String data);

    public void setModuleFilter(final Map<String, LogLevel> filter);

    public boolean isFilter(LogLevel level, String module);

    public LogLevel getLogLevel(String module);

    public void setLogLevel(String logLevel);

    void setEndTime(long time);
}
