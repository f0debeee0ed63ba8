/*
 * Holds a module, an event name and a string parameter map, and both constructors start with a new
 * HashMap; the three-argument constructor copies in any given entries, so later changes to the
 * caller's map are not seen here.
 */
package com.alibaba.taurus.android.trace.model;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 打印出来的Model
 *
 */
public class TraceModel {

    /**
     * 模块名
     */
    public String module;
    /**
     * 事件名称
     */
    public String event;

    /**
     * 参数
     */
    public Map<String, String> map;

    public TraceModel(String module, String event, Map<String, String> map) {
        super();
        this.module = module;
        this.event = event;
        this.map = new HashMap<String, String>();
        if (map != null && map.size() > 0) {
            this.map.putAll(map);
        }
    }

    public TraceModel() {
        super();
        this.map = new HashMap<String, String>();
    }
}
