package com.alibaba.doraemon.impl.statistics.unify;

import android.content.Context;

import com.alibaba.doraemon.impl.statistics.unify.model.FullFlowUnifyStatisticsModel;
import com.alibaba.doraemon.statistics.unify.FullFlowUnifyStatistics;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps one running model per biz type and commits it through FullFlowStatisticsManager.
 * Subclasses name the monitor module and point.
 */
public abstract class FullFlowUnifyStatisticsImpl implements FullFlowUnifyStatistics {
    private final Map<String, FullFlowUnifyStatisticsModel> mModels = new ConcurrentHashMap<>();

    /** The context is the caller's application; the network type is read through Doraemon's. */
    public FullFlowUnifyStatisticsImpl(Context context) {
    }

    @Override
    public void startStatistics(String bizType, String version) {
        FullFlowUnifyStatisticsModel model = new FullFlowUnifyStatisticsModel();
        model.version = version;
        model.networkType = FullFlowStatisticsManager.getInstance().getNetworkType();
        model.startStatistics(bizType, version);
        mModels.put(bizType, model);
    }

    @Override
    public FullFlowUnifyStatisticsModel getUnifyStatisticsModel(String bizType) {
        return mModels.get(bizType);
    }

    @Override
    public void startSubFlowStatistics(String bizType, String subFlow) {
        FullFlowUnifyStatisticsModel model = mModels.get(bizType);
        if (model != null) {
            model.startStatistics(bizType, subFlow);
        }
    }

    @Override
    public void endSubFlowStatistics(String bizType, String subFlow) {
        FullFlowUnifyStatisticsModel model = mModels.get(bizType);
        if (model != null) {
            model.endSubFlow(bizType, subFlow);
        }
    }

    @Override
    public void commitSuccess(String bizType) {
        FullFlowUnifyStatisticsModel model = mModels.remove(bizType);
        if (model != null) {
            commit(model.generalSuccessModel());
        }
    }

    @Override
    public void commitFailed(String bizType, String errorCode, String errorMsg, String retryInfo) {
        FullFlowUnifyStatisticsModel model = mModels.remove(bizType);
        if (model != null) {
            commit(model.generalFailedModel(errorCode, errorMsg, retryInfo));
        }
    }

    @Override
    public void commit(FullFlowUnifyStatisticsModel model) {
        if (model != null) {
            FullFlowStatisticsManager.commit(getMonitorModule(), getMonitorPoint(), model);
        }
    }
}
