package com.alibaba.dinggov.taurus.network.util;

/**
 * Counts the requests the gateway refused for a wrong device clock, and keeps the last time offset
 * the server reported. count and invalidTimeCount are the same number under the two names the
 * network code reads.
 */
public class InvalidTimeCountUtil {
    public static volatile Integer count = 0;
    public static volatile Integer invalidTimeCount = 0;
    public static volatile long lastTimeOffset;

    public static synchronized void recordTimeOffset(long timeOffset) {
        lastTimeOffset = timeOffset;
        count = count + 1;
        invalidTimeCount = count;
    }

    public static void recordInvalidTime(long timeOffset) {
        recordTimeOffset(timeOffset);
    }
}
