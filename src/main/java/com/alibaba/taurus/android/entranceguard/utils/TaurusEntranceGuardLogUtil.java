package com.alibaba.taurus.android.entranceguard.utils;

import com.alibaba.taurus.android.entranceguard.TaurusEntranceGuardLogger;
import com.alibaba.taurus.android.entranceguard.TaurusEntranceGuardManager;

/**
 * Logs of the entrance guard through the logger its configuration gives; nothing is logged
 * before it is configured. Debug logs are written only in debug mode.
 */
public class TaurusEntranceGuardLogUtil {
    private static final String LOG_ID = "EntranceGuard";

    public static void debug(String tag, String message) {
        TaurusEntranceGuardLogger logger = logger();
        if (logger != null && TaurusEntranceGuardManager.getInstance().isDebug()) {
            logger.debug(tag, LOG_ID, message);
        }
    }

    public static void debugException(String tag, String message, Throwable throwable) {
        TaurusEntranceGuardLogger logger = logger();
        if (logger != null && TaurusEntranceGuardManager.getInstance().isDebug()) {
            logger.error(tag, LOG_ID, message, throwable);
        }
    }

    public static void info(String tag, String message) {
        TaurusEntranceGuardLogger logger = logger();
        if (logger != null) {
            logger.info(tag, LOG_ID, message);
        }
    }

    public static void warn(String tag, String message) {
        TaurusEntranceGuardLogger logger = logger();
        if (logger != null) {
            logger.warn(tag, LOG_ID, message);
        }
    }

    private static TaurusEntranceGuardLogger logger() {
        return TaurusEntranceGuardManager.getInstance().getLogger();
    }
}
