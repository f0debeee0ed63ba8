package com.alibaba.android.dingtalkim.video;

import java.util.Locale;

/** Formatting of video durations for the message cells. */
public class TimeFormatUtil {

    /** A duration in milliseconds as "mm:ss", or "h:mm:ss" from one hour on; a negative one as "00:00". */
    public static String formatDuration(long videoDuration) {
        long seconds = Math.max(videoDuration, 0L) / 1000L;
        long hours = seconds / 3600L;
        long minutes = (seconds % 3600L) / 60L;
        long rest = seconds % 60L;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, rest);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, rest);
    }
}
