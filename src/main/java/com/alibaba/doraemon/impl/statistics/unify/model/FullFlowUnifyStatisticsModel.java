package com.alibaba.doraemon.impl.statistics.unify.model;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One full-flow record: what the flow is (bizType, subType, version), the dimensions and measures
 * its callers fill in, and the steps it passed with their start times. Reported when it ends.
 */
public class FullFlowUnifyStatisticsModel {
    public String bizType;
    public String subType;
    public String version;
    public String mime;
    public String channelType;
    public String background;
    public String vipFlag;
    public String errorCode;
    public String errorMsg;
    public String statusCode;
    public String dimenRes1;
    public String dimenRes2;
    public String dimenRes3;
    public String dimenRes4;
    public String dimenRes5;
    public double measureRes1;
    public double measureRes2;
    public double measureRes3;
    public int networkType = -1;
    public long startTime;
    public String retryInfo;
    public boolean success;
    /** Step name to the elapsed milliseconds from the flow's start at which the step began. */
    public final Map<String, Long> steps = new LinkedHashMap<>();
    /** Sub-flow name to its length in milliseconds, once ended. */
    public final Map<String, Long> subFlows = new LinkedHashMap<>();
    private final Map<String, Long> subFlowStarts = new HashMap<>();

    /** Drops what the last run recorded, keeping what the flow is (bizType, subType, version). */
    public void clear() {
        startTime = 0;
        success = false;
        errorCode = null;
        errorMsg = null;
        statusCode = null;
        retryInfo = null;
        steps.clear();
        subFlows.clear();
        subFlowStarts.clear();
    }

    /** The first call starts the flow's clock; each later one starts the sub-flow it names. */
    public void startStatistics(String bizType, String name) {
        long now = SystemClock.elapsedRealtime();
        if (startTime == 0) {
            this.bizType = bizType;
            startTime = now;
        } else if (name != null) {
            subFlowStarts.put(name, now);
        }
    }

    /** Records the length of a started sub-flow; one never started is ignored. */
    public void endSubFlow(String bizType, String name) {
        Long start = subFlowStarts.remove(name);
        if (start != null) {
            subFlows.put(name, SystemClock.elapsedRealtime() - start);
        }
    }

    public FullFlowUnifyStatisticsModel generalFailedModel(String errorCode, String errorMsg, String retryInfo) {
        this.success = false;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.retryInfo = retryInfo;
        return this;
    }

    public FullFlowUnifyStatisticsModel generalSuccessModel() {
        this.success = true;
        return this;
    }
}
