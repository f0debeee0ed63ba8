/*
 * Shared notification constants: ids, a color, vibration patterns, a preference key and timeout
 * values.
 */
package com.alibaba.android.dingtalkbase.utils;

public class NotificationConsts
{
    /**
     * Equals 0xFF0000FF, opaque pure blue, the same value as Color.BLUE.
     */
    public static final int COLOR_BLUE = -16776961;
    public static final int NOTIFY_ID_1960 = 1960;
    public static final int NOTIFY_ID_1962 = 1962;
    public static final int NOTIFY_ID_1977 = 1977;
    public static final int NOTIFY_ID_1993 = 1993;
    public static final int NOTIFY_ID_19892 = 19892;
    public static final int NOTIFY_ID_19896 = 19896;
    public static final int NOTIFY_ID_19897 = 19897;
    public static final int NOTIFY_ID_19910 = 19910;
    public static final int NOTIFY_ID_19911 = 19911;
    public static final int NOTIFY_ID_19930 = 19930;
    public static final int NOTIFY_ID_3200 = 3200;
    public static final int NOTIFY_ID_3201 = 3201;
    public static final int NOTIFY_ID_DEFAULT = 1;
    public static final int NOTIFY_ID_PRIMARY = 1000;
    /**
     * Same value as NOTIFY_ID_PRIMARY, so both name one notification id.
     */
    public static final int NOTIFY_ID_SECONDARY = 1000;
    public static final String PRIVATE_ENABLE_KEY = "notification_private_enable";
    /**
     * Android vibration patterns alternate wait and vibrate lengths in milliseconds, starting with
     * a wait. This one gives two 200 ms pulses 200 ms apart. The pattern below has only zero
     * lengths, so it vibrates for no time.
     */
    public static final long[] VIBRATE_PATTERN_SHORT = new long[]{200, 200, 200, 200};
    public static final long[] VIBRATE_PATTERN_NONE = new long[]{0, 0};

    public static final int TIMEOUT_20000 = 20000;
    public static final int TIMEOUT_5000 = 5000;
    public static final int TIMEOUT_50000 = 50000;
}
