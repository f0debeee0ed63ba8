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

    public TraceData() {
    }
}
