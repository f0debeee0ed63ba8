/*
 * Singleton full-flow statistics for business type "im_add_member", version "1.0"; the monitor
 * point reuses the business type. isEnabled returns true, so the enabled flag is set true at every
 * start. Nested classes group the string constants for six steps, fifteen error codes and four
 * subtypes.
 */
package com.alibaba.android.dingtalkim.statistic.fullflow;

public class GroupAddMemberFullFlowStatistics extends BaseSingleFullFlowStatistics {

    private GroupAddMemberFullFlowStatistics() {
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
     * Lazy double-checked singleton; instance is volatile so threads that skip the synchronized
     * block see a fully constructed object.
     */
    public static BaseSingleFullFlowStatistics getInstance() {
        if (instance == null) {
            synchronized (GroupAddMemberFullFlowStatistics.class) {
                if (instance == null) {
                    instance = new GroupAddMemberFullFlowStatistics();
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

        public static final String STEP_6 = "6";
    }

    /**
     * Values are strings, matching the String errCode parameter that commitFailure takes.
     */
    public class ErrorCode {

        public static final String ERROR_1010 = "1010";

        public static final String ERROR_1011 = "1011";

        public static final String ERROR_1012 = "1012";

        public static final String ERROR_1020 = "1020";

        public static final String ERROR_1030 = "1030";

        public static final String ERROR_1031 = "1031";

        public static final String ERROR_1040 = "1040";

        public static final String ERROR_1041 = "1041";

        public static final String ERROR_1042 = "1042";

        public static final String ERROR_1050 = "1050";

        public static final String ERROR_1051 = "1051";

        public static final String ERROR_1060 = "1060";

        public static final String ERROR_1061 = "1061";

        public static final String ERROR_1062 = "1062";

        public static final String ERROR_1063 = "1063";
    }

    /**
     * Strings of the type that startFlowWithSubType and setSubType accept.
     */
    public class SubType {
        public static final String SETTINGS = "settings";

        public static final String SETTINGS_LIST = "settings_list";

        public static final String SETTINGS_COOPERATIVE = "settings_cooperative";

        public static final String CHAT = "chat";
    }

    /**
     * VERSION and BIZ_TYPE are compile-time constants, so declaring them after the methods that
     * read them does not change their values.
     */
    private static final String VERSION = "1.0";
    private static final String BIZ_TYPE = "im_add_member";
    private static volatile BaseSingleFullFlowStatistics instance;
}
