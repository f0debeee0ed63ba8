/*
 * Shared string keys, limits, timeouts and a timestamp formatter used across the library; the
 * values are constants, and the formatter is configured once in the static block.
 */
package com.alibaba.android.dingtalk.anrcanary.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class ACConstants {

    public static final String CUR_PAGE_KEY = "curPage";
    public static final String BACKGROUND_KEY = "isBackground";
    public static final String FAKE_IDLE_KEY = "fakeIdle";

    public static final int MAX_STACK_DEPTH = 100;
    public static final int MAX_TRACE_COUNT = 100;

    public static final float RATE_THRESHOLD = 1.5f;
    public static final int WARN_COUNT_LIMIT = 300;
    public static final int WARN_INTERVAL_LIMIT = 300;

    public static final int LONG_TIMEOUT_MS = 1000;
    public static final int SHORT_TIMEOUT_MS = 300;
    public static final int CHECK_LIMIT = 300;
    public static final int RETRY_COUNT = 3;
    public static final long LOOP_TIMEOUT_MS = 5000L;
    public static final long LOST_THREAD_TIMEOUT_MS = 900000L; // 15 minutes

    public static final int SAMPLE_LIMIT = 1000;
    public static final float SAMPLE_RATE = 0.1f;
    public static final int SAMPLE_RETRY_COUNT = 3;

    public static final int REPORT_CODE = 330;

    // 20s
    public static final long CPU_CHECK_INTERVAL_MS = 20 * 1000L;

    public static final SimpleDateFormat DATE_FORMAT;

    static {
        // The pattern uses only digits and hyphens, giving a stamp from year down to second with
        // no spaces or colons; the fixed zone keeps the text independent of the device's zone
        // setting.
        DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());
        DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT+8"));
    }

    public static final int MAX_LOG_FILES = 14;
}
