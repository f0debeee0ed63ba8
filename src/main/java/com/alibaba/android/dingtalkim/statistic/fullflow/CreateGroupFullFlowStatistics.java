/*
 * Singleton full-flow statistics for business type "im_create_group", version "1.0", reporting
 * under a monitor point equal to that business type. Its nested classes hold string constants for
 * steps, error codes and subtypes.
 */
package com.alibaba.android.dingtalkim.statistic.fullflow;

public class CreateGroupFullFlowStatistics extends BaseSingleFullFlowStatistics{

    private CreateGroupFullFlowStatistics() {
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
     * Double-checked locking: the volatile instance field makes the fully built object visible to
     * threads that skip the lock; callers get it typed as BaseSingleFullFlowStatistics.
     */
    public static BaseSingleFullFlowStatistics getInstance() {
        if (instance == null) {
            synchronized (CreateGroupFullFlowStatistics.class) {
                if (instance == null) {
                    instance = new CreateGroupFullFlowStatistics();
                }
            }
        }

        return instance;
    }

    /**
     * Although the class is inner, its compile-time constant fields are read as
     * CreateGroupFullFlowStatistics.Step.STEP_1 without any instance.
     */
    public class Step {

        public static final String STEP_1 = "1";

        public static final String STEP_2 = "2";

        public static final String STEP_3 = "3";

        public static final String STEP_4 = "4";
    }

    public class ErrorCode {

        public static final String ERROR_1010 = "1010";

        public static final String ERROR_1020 = "1020";

        public static final String ERROR_1030 = "1030";

        public static final String ERROR_1040 = "1040";
    }

    public class SubType {
        public static final String SUB_TYPE_V1 = "v1";

        public static final String SUB_TYPE_V2 = "v2";
    }

    private static final String VERSION = "1.0";
    private static final String BIZ_TYPE = "im_create_group";
    private static volatile BaseSingleFullFlowStatistics instance;
}
