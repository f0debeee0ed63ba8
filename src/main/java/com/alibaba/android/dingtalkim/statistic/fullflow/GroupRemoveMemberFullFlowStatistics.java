/*
 * Singleton full-flow statistics for business type "im_remove_member", version "1.0". It is built
 * on the single-flow base, so only one removal flow per business type is tracked at a time. The
 * monitor point equals the business type, and nested classes list five steps, nine error codes and
 * three subtypes as strings.
 */
package com.alibaba.android.dingtalkim.statistic.fullflow;

public class GroupRemoveMemberFullFlowStatistics extends BaseSingleFullFlowStatistics{

    private GroupRemoveMemberFullFlowStatistics() {
    }

    /**
     * Returning true means startFlowWithSubType always sets enabled, so later step and commit
     * calls pass the enabled guard.
     */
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
     * The synchronized block runs only while instance is still null; the second null check stops
     * two racing threads from each constructing one.
     */
    public static BaseSingleFullFlowStatistics getInstance() {
        if (instance == null) {
            synchronized (GroupRemoveMemberFullFlowStatistics.class) {
                if (instance == null) {
                    instance = new GroupRemoveMemberFullFlowStatistics();
                }
            }
        }

        return instance;
    }

    public class Step {

        public static final String STEP_1 = "1";

        public static final String STEP_2 = "2";

        public static final String STEP_3 = "3";

        public static final String STEP_4 = "4";

        public static final String STEP_5 = "5";
    }

    public class ErrorCode {

        public static final String ERROR_1010 = "1010";

        public static final String ERROR_1011 = "1011";

        public static final String ERROR_1020 = "1020";

        public static final String ERROR_1030 = "1030";

        public static final String ERROR_1031 = "1031";

        public static final String ERROR_1032 = "1032";

        public static final String ERROR_1040 = "1040";

        public static final String ERROR_1041 = "1041";

        public static final String ERROR_1050 = "1050";

    }

    public class SubType {
        public static final String SETTINGS = "settings";

        public static final String SETTINGS_LIST = "settings_list";

        public static final String SETTINGS_DYNAMIC = "settings_dynamic";
    }

    private static final String VERSION = "1.0";
    private static final String BIZ_TYPE = "im_remove_member";
    private static volatile BaseSingleFullFlowStatistics instance;
}
