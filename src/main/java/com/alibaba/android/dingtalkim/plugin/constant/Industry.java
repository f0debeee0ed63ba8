/*
 * Holds the business code strings that IMBizCode can return for a conversation. It also holds the
 * extension key that is read when no group check matches.
 */
package com.alibaba.android.dingtalkim.plugin.constant;

public class Industry {

    /**
     * This is not an industry. It is the conversation extension key that IMBizCode reads as its
     * last fallback.
     */
    public static final String PLUGIN_BIZ_CODE = "pluginBizCode";
    public static final String DEFAULT = "default";
    public static final String EDUCATION = "education";
    public static final String CLIENT = "client";
    public static final String COOPERATIVE = "cooperative";
    public static final String MEETING = "meeting";
    public static final String PARENT = "parent";
    public static final String STUDENT_ACCOUNT_CLASSMATE = "student_account_classmate";
    public static final String SAFE_GROUP = "safe_group";
    public static final String PAY_GROUP = "payGroup";
    public static final String INTERCONNECTION_GROUP = "interconnectionGroup";
    public static final String VIDEO_CONF = "videoConf";
}
