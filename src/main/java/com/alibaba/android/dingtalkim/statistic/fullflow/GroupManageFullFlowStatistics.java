/*
 * Singleton multi-flow statistics for business type "im_group_manage", version "1.0", where each
 * management action runs as its own flow keyed by subType. It adds one step to the base start: the
 * new or reset model is stamped with the raw subType.
 */
package com.alibaba.android.dingtalkim.statistic.fullflow;

import com.alibaba.doraemon.impl.statistics.unify.model.FullFlowUnifyStatisticsModel;

/**
 * 群管理相关全流程埋点
 */
public class GroupManageFullFlowStatistics extends BaseMultiFullFlowStatistics {

    private GroupManageFullFlowStatistics() {
    }

    @Override
    public void startFlow(String subType) {
        super.startFlow(subType);
        // Looked up after super.startFlow so the model exists; the null check covers getModel
        // finding nothing. The field gets the raw value, so startFlow(null) stores the model under
        // "def" but leaves subType null.
        FullFlowUnifyStatisticsModel unifyStatisticsModel = getModel(subType);
        if (unifyStatisticsModel != null) {
            unifyStatisticsModel.subType = subType;
        }
    }

    @Override
    protected boolean isEnabled() {
        return true;
    }

    @Override
    protected String getMonitorPoint2() {
        return BIZ_TYPE;
    }

    @Override
    protected String getBizType() {
        return BIZ_TYPE;
    }

    @Override
    protected String getVersion() {
        return VERSION;
    }

    /**
     * Returns the concrete type, double-checked against the volatile instance field.
     */
    public static GroupManageFullFlowStatistics getInstance() {
        if (instance == null) {
            synchronized (GroupManageFullFlowStatistics.class) {
                if (instance == null) {
                    instance = new GroupManageFullFlowStatistics();
                }
            }
        }

        return instance;
    }

    public class ErrorCode {

        public static final String ERROR_1010 = "1010";

        public static final String ERROR_1020 = "1020";

        public static final String ERROR_1030 = "1030";

        public static final String ERROR_1031 = "1031";

        public static final String ERROR_1040 = "1040";
    }

    public class SubType {

        public static final String AT_ALL = "atAll";

        public static final String DING = "ding";

        public static final String BAN_WORDS = "banWords";

        public static final String FORBID_CHAT = "forbidChat";
    }

    private static final String VERSION = "1.0";
    private static final String BIZ_TYPE = "im_group_manage";
    private static volatile GroupManageFullFlowStatistics instance;
}
