package com.alibaba.taurus.android.trace.inter.model;

import java.util.Map;

/**
 * The empty constructor sets nothing, so every field, args included, starts null.
 */
public class TraceData {

    public String module;
    public String traceId;
    public String event;
    public String bizId;
    public Map<String, String> args;
    /**
     * What kind of record this is ("crash", "monitor"), its sub-kind ("performance", "log"), and
     * the group and name within it.
     */
    public String category;
    public String subCategory;
    public String group;
    public String name;

    public TraceData() {
    }
}
