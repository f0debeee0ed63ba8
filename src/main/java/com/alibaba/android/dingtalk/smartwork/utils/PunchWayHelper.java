/*
 * Maps single-bit punch way flags to names and tests a combined mask for each flag.
 */
package com.alibaba.android.dingtalk.smartwork.utils;

import com.alibaba.doraemon.Doraemon;

public class PunchWayHelper {

    public static final int WAY_AUTO = 1 << 0;
    public static final int WAY_CLOCK = 1 << 1;
    public static final int WAY_IM_BANNER = 1 << 2;

    public static final int[] ALL_WAYS = new int[]{
            WAY_AUTO,
            WAY_CLOCK,
            WAY_IM_BANNER,
    };

    /**
     * Expects exactly one bit. A combined mask such as 3 (WAY_AUTO | WAY_CLOCK) matches no
     * constant, so it throws when Doraemon runs in debug mode and otherwise falls back to "clock".
     */
    public static String getPunchWayName(int s) {

        if (WAY_AUTO == s) {
            return "auto";
        } else if (WAY_CLOCK == s) {
            return "clock";
        } else if (WAY_IM_BANNER == s) {
            return "imBanner";
        } else if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
            throw new RuntimeException("[SmartWork] unsupported punchWayBit!");
        }

        return "clock";
    }

    /**
     * Tests one bit within a mask; for example isAutoWay(5) is true because 5 & 1 = 1.
     */
    public static boolean isAutoWay(int pw) {
        return (pw & WAY_AUTO) > 0;
    }

    public static boolean isClockWay(int pw) {
        return (pw & WAY_CLOCK) > 0;
    }

    public static boolean isImBannerWay(int pw) {
        return (pw & WAY_IM_BANNER) > 0;
    }

}
