/*
 * Static helpers for the privacy hooks. A background check and a traffic-stats tag are both looked
 * up from an artifact registry. The logging methods swallow their own errors in release builds and
 * rethrow them in debug builds.
 */
package com.alibaba.taurus.secaop;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.doraemon.stats.TrafficStatsWhiteMonitor;

public class PrivacyUtils {
    private static final String TAG = "privacy";
    /**
     * Filled lazily by getWhiteStatsTag; while the lookup returns null, it is retried on each
     * call.
     */
    private static TrafficStatsWhiteMonitor whiteMonitor;

    /**
     * With no lifecycle artifact registered, the app counts as foreground, which keeps the
     * background-only proxies from matching.
     */
    public static boolean isBackground() {
        LifecycleMonitor artifact = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
        if (artifact != null) {
            return artifact.isBackground();
        }

        return false;
    }

    public static String getWhiteStatsTag() {
        if (whiteMonitor == null) {
            whiteMonitor = (com.alibaba.doraemon.stats.TrafficStatsWhiteMonitor) Doraemon.getArtifact("TRAFFICSTATSWHITE");
        }
        if (whiteMonitor != null) {
            return whiteMonitor.getWhiteStatsTag();
        }
        return null;
    }

    public static void logFormatted(String subTag, String msg, Object... argsArray) {
        try {
            String thread = String.format("[%s]", subTag);
            // Formats only when arguments are given, so a message containing '%' with no arguments
            // is written unchanged; for subTag "X", msg "a=%d" and argument 5, the written text is
            // "[X]a=5".
            if (argsArray != null && argsArray.length != 0) {
                msg = String.format(msg, argsArray);
            }
            writeLog(TAG, subTag, "" + thread + msg);
        } catch (Throwable e) {
            if (DinggovAppContext.isDebug()) {
                throw e;
            }
        }
    }

    public static void log(String tag, String subTag, String msg) {
        try {
            writeLog(tag, subTag, msg);
        } catch (Throwable e) {
            if (DinggovAppContext.isDebug()) {
                throw e;
            }
        }
    }

    private static void writeLog(String tag, String key, String msg) {
        GDLogUtil.error(tag, key, msg);
    }
}
