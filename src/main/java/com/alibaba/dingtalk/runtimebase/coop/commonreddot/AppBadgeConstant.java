/*
 * Constants for app badges: a key string, a business type, and two single-bit flags (2 and 4) that
 * can be ORed together.
 */
package com.alibaba.dingtalk.runtimebase.coop.commonreddot;

public class AppBadgeConstant {

    public static final String BADGE_KEY = "app_badge";

    public static final long BADGE_BIZ_TYPE = 65L;

    public static final long FLAG_BADGE_NUM = 0x00000002;

    public static final long FLAG_BADGE_FLAG = 0x00000004;
}
