package com.alibaba.taurus.media.video.log;

import com.alibaba.dinggov.util.GDLogUtil;

/**
 * The log of the video and audio parts of the media module, under the module's fixed tag.
 */
public class Logger {
    private static final String TAG = "TaurusAndroidMedia";

    public static void e(String tag, String txt) {
        GDLogUtil.error(TAG, tag, txt);
    }

    public static void error(String tag, String info, Throwable e) {
        GDLogUtil.errorWithThrowable(TAG, tag, info, e);
    }

    public static void errorWithCause(String tag, String info, Throwable e) {
        GDLogUtil.errorWithThrowable(TAG, tag, info, e);
    }

    public static void logException(String tag, String info, Throwable e) {
        GDLogUtil.errorWithThrowable(TAG, tag, info, e);
    }
}
