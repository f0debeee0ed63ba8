package com.alibaba.doraemon.statistics.unify;

import com.alibaba.doraemon.impl.statistics.unify.model.FullFlowUnifyStatisticsModel;

/**
 * Full-flow statistics kept one flow per biz type: start it, time its sub-flows, and commit it as
 * a success or a failure under the implementation's monitor module and point.
 */
public interface FullFlowUnifyStatistics {
    String getMonitorModule();

    String getMonitorPoint();

    /** Starts a new flow for the biz type, replacing one not yet committed. */
    void startStatistics(String bizType, String version);

    /** The running flow of the biz type, or null when none was started. */
    FullFlowUnifyStatisticsModel getUnifyStatisticsModel(String bizType);

    void startSubFlowStatistics(String bizType, String subFlow);

    void endSubFlowStatistics(String bizType, String subFlow);

    void commitSuccess(String bizType);

    void commitFailed(String bizType, String errorCode, String errorMsg, String retryInfo);

    /** Commits a finished model that the caller kept itself. */
    void commit(FullFlowUnifyStatisticsModel model);
}
