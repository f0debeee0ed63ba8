/*
 * Holds the push type codes and the intent action and extra key for the local push broadcast, plus
 * static fields that keep the latest push token and status for the process.
 */
package com.alibaba.taurus.mpaas.push;

/**
 * @desc: push常量
 */
public class PushConstant {

    /**
     * push类型，其他
     */
    public static final int PUSH_TYPE_OTHER = -3;
    /**
     * push类型，自建渠道
     */
    public static final int PUSH_TYPE_CUSTOM_TOKEN = -2;
    /**
     * push类型，未知，默认值。
     */
    public static final int PUSH_TYPE_UNKNOWN = -1;

    public static final String EXTRA_PUSH_TYPE = "push_type";

    public final static String ACTION_TT = "tt-action";

    static final String RESULT_LABEL_FIRST = "成功";
    static final String RESULT_LABEL_SECOND = "失败";


    /**
     * Written by RecvPushIntentService each time a custom-channel token arrives.
     */
    public static String customChannelToken;
    public static String pushTokenCache;
    public static int pushStatus;
}
