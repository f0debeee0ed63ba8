package com.alibaba.dingtalk.dingtalkframework.api.slot;

/**
 * 用于处理默认值问题
 */
public class DefaultValueUtils {

    /**
     * 如果传入值为空则返回默认值
     *
     * @param src          传入值
     * @param defaultValue 默认值
     * @return 输出值
     */
    public static byte orDefault(Byte src, byte defaultValue) {
        // The primitive overloads unbox only a non-null src, so a null input never throws; it
        // yields the default. For example, orDefault((Integer) null, 5) returns 5.
        return src != null ? src : defaultValue;
    }

    /**
     * 如果传入值为空则返回默认值
     *
     * @param src          传入值
     * @param defaultValue 默认值
     * @return 输出值
     */
    public static short orDefault(Short src, short defaultValue) {
        return src != null ? src : defaultValue;
    }

    /**
     * 如果传入值为空则返回默认值
     *
     * @param src          传入值
     * @param defaultValue 默认值
     * @return 输出值
     */
    public static int orDefault(Integer src, int defaultValue) {
        return src != null ? src : defaultValue;
    }

    /**
     * 如果传入值为空则返回默认值
     *
     * @param src          传入值
     * @param defaultValue 默认值
     * @return 输出值
     */
    public static long orDefault(Long src, long defaultValue) {
        return src != null ? src : defaultValue;
    }

    /**
     * 如果传入值为空则返回默认值
     *
     * @param src          传入值
     * @param defaultValue 默认值
     * @return 输出值
     */
    public static float orDefault(Float src, float defaultValue) {
        // A NaN src is non-null, so it is returned as is and not replaced by the default.
        return src != null ? src : defaultValue;
    }

    /**
     * 如果传入值为空则返回默认值
     *
     * @param src          传入值
     * @param defaultValue 默认值
     * @return 输出值
     */
    public static double orDefault(Double src, double defaultValue) {
        return src != null ? src : defaultValue;
    }

    /**
     * 如果传入值为空则返回默认值
     *
     * @param src          传入值
     * @param defaultValue 默认值
     * @return 输出值
     */
    public static boolean orDefault(Boolean src, boolean defaultValue) {
        return src != null ? src : defaultValue;
    }

    /**
     * 如果传入值为空则返回默认值
     *
     * @param src          传入值
     * @param defaultValue 默认值
     * @return 输出值
     */
    public static <T> T orDefault(T src, T defaultValue) {
        // Generic version returns src unchanged when non-null; if both arguments are null, null is
        // returned.
        return src == null ? defaultValue : src;
    }
}
