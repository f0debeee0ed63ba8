package com.alibaba.android.dingtalkim.statistic;

import com.alibaba.doraemon.impl.statistics.ut.DoraemonUT;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports what the low-power mode did with the messages of one period: a merged notification, an
 * important message notified at once, or a single notification (with its reason) instead of a
 * merged one. Each event carries the mode's period, the message count and the seconds since the
 * last push.
 */
public final class LowPowerStatistician {

    private static final String PAGE = "IM_LowPowerMode";

    private LowPowerStatistician() {
    }

    public static void statMergedNotification(int lowPowerMode, long count, float secondsSinceLastPush) {
        stat("merged_notification", null, lowPowerMode, count, secondsSinceLastPush);
    }

    public static void statImportantNotification(int lowPowerMode, long count, float secondsSinceLastPush) {
        stat("important_notification", null, lowPowerMode, count, secondsSinceLastPush);
    }

    public static void statSingleNotification(String reason, int lowPowerMode, long count, float secondsSinceLastPush) {
        stat("single_notification", reason, lowPowerMode, count, secondsSinceLastPush);
    }

    private static void stat(String eventId, String reason, int lowPowerMode, long count, float secondsSinceLastPush) {
        Map<String, String> args = new HashMap<>();
        args.put("mode", String.valueOf(lowPowerMode));
        args.put("count", String.valueOf(count));
        args.put("interval", String.valueOf(secondsSinceLastPush));
        if (reason != null) {
            args.put("reason", reason);
        }
        DoraemonUT.customEvent(PAGE, eventId, args);
    }
}
