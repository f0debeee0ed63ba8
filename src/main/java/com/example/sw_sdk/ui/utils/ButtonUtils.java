/*
 * Throttles clicks with one static timestamp shared by all callers, reporting a click as fast when
 * it comes within one second of the last accepted click.
 */
package com.example.sw_sdk.ui.utils;

public class ButtonUtils {

    /**
     * 低频点击式间隔时间
     */
    public static final long LOW_TIME = 200;
    /**
     * 中频点击式间隔时间
     */
    public static final long MEDIUM_TIME = 500;
    /**
     * 上一次点击时间的时间戳
     */

    private static long lastClickTime;

    /**
     * 判断是否是快速点击
     *
     * @return {true} 表示为快速点击，{false}表示正常点击
     */
    public static boolean isFastDoubleClick() {
        long currentTime = System.currentTimeMillis();//当前系统时间
        long timeInterval = currentTime - lastClickTime;//则计算两次点击的间隔
        // Example: with the last accepted click at 1000 ms, a click at 1800 gives 800 and counts
        // as fast, while a click at 2100 gives 1100 and is accepted. An interval of 0 counts as
        // normal.
        if (0 < timeInterval && timeInterval < 1000) {
            // 快速点击
            return true;
        }
        // Only accepted clicks move the timestamp, so a burst of fast clicks does not extend the
        // window.
        lastClickTime = currentTime;
        return false;
    }
}
