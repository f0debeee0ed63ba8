package com.alibaba.taurus.task.monitor;

import java.util.Map;

/**
 * Two separate channels, so failures can be reported apart from ordinary events.
 */
public interface IMonitor {

    /**
     * 报告监控信息
     *
     * @param service 服务名
     * @param key     关键字
     * @param args    附加参数
     */
    void reportEvent(String service, String key, Map<String, String> args);

    /**
     * 报告失败监控信息
     *
     * @param service 服务名
     * @param key     关键字
     * @param args    附加参数
     */
    void reportFailure(String service, String key, Map<String, String> args);
}
