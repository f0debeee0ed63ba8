/*
 * Millisecond durations as long constants, plus the start and end of a day as HH:mm strings. The
 * products on the right are evaluated in int and only then widened to long. 7*24*60*60*1000 =
 * 604,800,000 stays below the int maximum of 2,147,483,647. The thirty-day value, 2,592,000,000,
 * would overflow, so its first operand is 30L and the whole multiplication runs in long. Any new
 * constant longer than about 24.8 days needs a long operand first in the same way. DAY_END_TIME is
 * 24:00 rather than 23:59, so the span from DAY_START_TIME to it covers the full 24 hours.
 */
package com.alibaba.android.dingtalkbase.consts;

public class TimeConsts {

    /**
     * 30ms
     */
    public static final long DURATION_30_MS = 30;

    /**
     * 50ms
     */
    public static final long DURATION_50_MS = 50;

    /**
     * 100ms
     */
    public static final long DURATION_100_MS = 100;

    /**
     * 150ms
     */
    public static final long DURATION_150_MS = 150;

    /**
     * 200ms
     */
    public static final long DURATION_200_MS = 200;

    /**
     * 256ms
     */
    public static final long DURATION_256_MS = 256;

    /**
     * 300ms
     */
    public static final long DURATION_300_MS = 300;

    /**
     * 500ms
     */
    public static final long DURATION_500_MS = 500;

    /**
     * 600ms
     */
    public static final long DURATION_600_MS = 600;

    /**
     * 1000ms
     */
    public static final long ONE_SECOND = 1000;

    /**
     * 5000ms
     */
    public static final long FIVE_SECONDS = 5000;

    /**
     * 30000ms
     */
    public static final long THIRTY_SECONDS = 30 * 1000;

    /**
     * 60000ms
     */
    public static final long ONE_MINUTE = 60 * 1000;

    /**
     * 10分钟ms
     */
    public static final long TEN_MINUTES = 10 * 60 * 1000;

    /**
     * 15分钟ms
     */
    public static final long FIFTEEN_MINUTES = 15 * 60 * 1000;

    /**
     * 30分钟ms
     */
    public static final long HALF_HOUR = 30 * 60 * 1000;

    /**
     * 3600000ms
     */
    public static final long ONE_HOUR = 60 * 60 * 1000;

    /**
     * 86400000ms
     */
    public static final long ONE_DAY = 24 * 60 * 60 * 1000;

    /**
     * 604800000ms
     */
    public static final long ONE_WEEK = 7 * 24 * 60 * 60 * 1000;

    /**
     * 2592000000ms
     */
    public static final long THIRTY_DAYS = 30L * 24 * 60 * 60 * 1000;

    /**
     * 一天起始时间
     */
    public static final String DAY_START_TIME = "00:00";

    /**
     * 一天结束时间
     */
    public static final String DAY_END_TIME = "24:00";
}
