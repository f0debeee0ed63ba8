/*
 * Tracks several full-flow runs of one business type at once, one FullFlowUnifyStatisticsModel per
 * subType, in a two-level map keyed by getBizType() and then by subType. startFlow creates or
 * resets a model, and the sub-flow calls record steps on it. commitSuccess or commitFailure hands
 * the generated result to the shared statistics object and drops the entry. For a subType with no
 * started model, these calls do nothing except the removal.
 */
package com.alibaba.android.dingtalkim.statistic.fullflow;

import android.text.TextUtils;

import com.alibaba.doraemon.impl.statistics.unify.model.FullFlowUnifyStatisticsModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 全流程埋点, 支持多个并行的业务点埋点
 */
public abstract class BaseMultiFullFlowStatistics extends BaseFullFlowStatistics {

    private static final String DEFAULT_KEY = "def";

    /**
     * A null or empty subType is stored under "def", so startFlow(null) and startFlow("") share
     * one model.
     */
    private final Map<String, Map<String, FullFlowUnifyStatisticsModel>> modelMap = new HashMap<>();

    public void startFlow(String subType) {
        // enabled is refreshed only here; later calls follow the value read at the last startFlow.
        enabled = isEnabled();
        if (!enabled) {
            return;
        }

        FullFlowUnifyStatisticsModel model = getModel(subType);
        if (model == null) {
            model = new FullFlowUnifyStatisticsModel();
            // 设置业务类型
            model.bizType = getBizType();
            // 设置版本号
            model.version = getVersion();
            putModel(subType, model);
        } else {
            // An existing model for the same subType is cleared and reused, so restarting a flow
            // discards its earlier steps.
            model.clear();
        }

        model.startStatistics(getBizType(), getVersion());
    }

    public void startSubFlow(String subType, String subStep) {
        if (!enabled) {
            return;
        }

        FullFlowUnifyStatisticsModel model = getModel(subType);
        if (model != null) {
            model.startStatistics(getBizType(), subStep);
        }
    }

    public void endSubFlow(String subType, String subStep) {
        if (!enabled) {
            return;
        }
        FullFlowUnifyStatisticsModel model = getModel(subType);
        if (model != null) {
            model.endSubFlow(getBizType(), subStep);
        }
    }

    public void commitFailure(String subType, String errCode, String errMsg, String retryInfo) {
        if (!enabled) {
            return;
        }
        FullFlowUnifyStatisticsModel model = getModel(subType);
        if (model != null) {
            getStatistics().commit(model.generalFailedModel(errCode, errMsg, retryInfo));
        }
        // The entry is removed even when no model was found, so the next startFlow for this
        // subType builds a new model.
        removeModel(subType);
    }

    public void commitSuccess(String subType) {
        if (!enabled) {
            return;
        }
        FullFlowUnifyStatisticsModel model = getModel(subType);
        if (model != null) {
            getStatistics().commit(model.generalSuccessModel());
        }
        removeModel(subType);
    }

    public FullFlowUnifyStatisticsModel getModel(String subType) {
        // Creates the inner map for the business type when it is missing, so a lookup can add an
        // empty map but never a model.
        Map<String, FullFlowUnifyStatisticsModel> map = modelMap.get(getBizType());
        if (map == null) {
            map = new HashMap<String, FullFlowUnifyStatisticsModel>();
            modelMap.put(getBizType(), map);
        }
        return map.get(TextUtils.isEmpty(subType) ? DEFAULT_KEY : subType);
    }

    private void putModel(String subType, FullFlowUnifyStatisticsModel model) {
        Map<String, FullFlowUnifyStatisticsModel> map = modelMap.get(getBizType());
        if (map == null) {
            map = new HashMap<String, FullFlowUnifyStatisticsModel>();
            modelMap.put(getBizType(), map);
        }
        map.put(TextUtils.isEmpty(subType) ? DEFAULT_KEY : subType, model);
    }

    private void removeModel(String subType) {
        Map<String, FullFlowUnifyStatisticsModel> map = modelMap.get(getBizType());
        if (map == null) {
            return;
        }
        final String subTypeKey = TextUtils.isEmpty(subType) ? DEFAULT_KEY : subType;
        if (map.containsKey(subTypeKey)) {
            map.remove(subTypeKey);
        }
    }
}
