/*
 * Numeric limits and sizes for conversation code plus one key string; the two limits are not
 * final.
 */
package com.alibaba.android.dingtalkim.constant;

public class ConversationConstant {

    public static int DEFAULT_LIMIT_1000 = 1000;
    public static int DEFAULT_LIMIT_1500 = 1500;

    public static final String KICK_REASON_TYPE_KEY = "kick_reason_type";
    public static final int DEFAULT_SIZE_4 = 4;

    public static final int DEFAULT_SIZE_16 = 16;
}
