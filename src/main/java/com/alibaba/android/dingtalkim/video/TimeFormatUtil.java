package com.alibaba.android.dingtalkim.video;

/** Formatting of video durations for the message cells; the clock format is VideoUtil's. */
public class TimeFormatUtil {

    /** A duration in milliseconds as "mm:ss", or "h:mm:ss" from one hour on. */
    public static String formatDuration(long videoDuration) {
        return VideoUtil.formatDuration(videoDuration);
    }
}
