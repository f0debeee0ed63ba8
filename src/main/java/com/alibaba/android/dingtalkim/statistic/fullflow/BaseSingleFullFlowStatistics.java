/*
 * Runs one full-flow record per business type directly on the shared FullFlowUnifyStatistics
 * object, identified only by getBizType(). A flow starts, then starts and ends sub-steps, then
 * commits success or failure. The enabled flag read at start gates every later call.
 */
package com.alibaba.android.dingtalkim.statistic.fullflow;

/**
 * 全流程埋点, 每个业务类型同时只记录一个流程
 */
public abstract class BaseSingleFullFlowStatistics extends BaseFullFlowStatistics {

    public void startFlow() {
        startFlowWithSubType(null);
    }

    public void startFlowWithSubType(String subType) {
        enabled = isEnabled();
        if (!enabled) {
            return;
        }

        getStatistics().startStatistics(getBizType(), getVersion());
        // The subType is written after starting, onto the model the statistics object returns for
        // this business type; startFlow passes null here.
        getStatistics().getUnifyStatisticsModel(getBizType()).subType = subType;
    }

    public void startSubFlow(String subStep) {
        if (!enabled) {
            return;
        }
        getStatistics().startSubFlowStatistics(getBizType(), subStep);
    }

    public void endSubFlow(String subStep) {
        if (!enabled) {
            return;
        }
        getStatistics().endSubFlowStatistics(getBizType(), subStep);
    }

    public void commitFailure(String errCode, String errMsg, String retryInfo) {
        if (!enabled) {
            return;
        }

        getStatistics().commitFailed(getBizType(), errCode, errMsg, retryInfo);
    }

    public void commitSuccess2() {
        if (!enabled) {
            return;
        }

        getStatistics().commitSuccess(getBizType());
    }

    public void setSubType(String subType) {
        if (!enabled) {
            return;
        }

        getStatistics().getUnifyStatisticsModel(getBizType()).subType = subType;
    }
}
