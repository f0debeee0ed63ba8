/*
 * Tells whether a click comes too soon after the last accepted one, using one static timestamp
 * shared by all callers.
 */
package com.alibaba.taurus.utils;

import android.os.SystemClock;

public class FastClickManager {

    private static final int MIN_CLICK_INTERVAL = 500;

    private static long lastClickTime = 0;

    /**
     * 判断是否为重复点击
     *
     * @return true 不让点击, false 让点击
     */
    public static boolean isFastClick() {
        return isFastClick(500);
    }

    public static boolean isFastClick(long intervalTime) {

        // 判断点击间隔
        long currentTime = SystemClock.elapsedRealtime();
        // A too-soon click does not move lastClickTime, e.g. with 500 ms: accepted at 1,000,
        // rejected at 1,300, accepted at 1,600.
        if (Math.abs(currentTime - lastClickTime) < intervalTime) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }
}
