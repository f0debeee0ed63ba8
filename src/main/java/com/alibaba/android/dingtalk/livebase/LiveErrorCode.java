/*
 * Error codes kept as decimal strings: 500, then 1000 through 1009. A match needs String equality
 * on the text, not numeric comparison, and each value equals the digits in its field name.
 */
package com.alibaba.android.dingtalk.livebase;

/**
 * 直播的一些错误
 */
public class LiveErrorCode {

    public static final String ERROR_CODE_500 = "500";

    public static final String ERROR_CODE_1000 = "1000";
    public static final String ERROR_CODE_1001 = "1001";
    public static final String ERROR_CODE_1002 = "1002";
    public static final String ERROR_CODE_1003 = "1003";
    public static final String ERROR_CODE_1004 = "1004";
    public static final String ERROR_CODE_1005 = "1005";
    public static final String ERROR_CODE_1006 = "1006";
    public static final String ERROR_CODE_1007 = "1007";
    public static final String ERROR_CODE_1008 = "1008";
    public static final String ERROR_CODE_1009 = "1009";
}
