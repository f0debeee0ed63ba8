package com.alibaba.android.tangle.sdk.platform.monitor;

import java.util.HashMap;

/**
 * Sink for events, metrics and logs; the arguments are declared as HashMap, so callers must pass a
 * HashMap.
 */
public interface MonitorProvider {
    /*
     * 上报一个事件
     * @param monitorPoint 监控点
     * @param arg string类型的参数
     */
    public void  reportEvent(String monitorPoint, HashMap<String, String> arg);

    /*
     * 上报一个指标
     * @param monitorPoint 监控点
     * @param arg string类型的参数
     * @param value double类型指标值
     */
     public void  reportMetrics(String monitorPoint, HashMap<String, String> arg, HashMap<String, Double> value);
     //log
    public void logMessage(String logMsg);
    /**
     * Priority uses LogPriority, so its levels run V through F.
     */
    public void logWithPriority(LogPriority LogPriority, String logMsg);
    public void logKeyValue(String key, String msg);
}
