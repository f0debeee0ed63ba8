/*
 * Sends the agent kit's log calls to GDLogUtil under the fixed TaurusAIAgent tag, passing the
 * caller's feature name and message through.
 */
package com.alibaba.taurus.ai.agent.kit.utils;

import android.util.Log;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.util.GDLogUtil;

public class AILogger {

    public static final String TAG = "TaurusAIAgent";

    public static void logVerbose(String feature, String message) {
        GDLogUtil.verbose(TAG, feature, message);
    }

    public static void logDefault(String feature, String message) {
        logOptional(feature, message, false);
    }

    /**
     * With verbose set, the message goes to Android's Log.d with the feature as its tag, and only
     * in debug mode; otherwise it goes to GDLogUtil at debug level, as logDefault does.
     */
    public static void logOptional(String feature, String message, boolean verbose) {

        if (verbose) {
            if (DinggovAppContext.isDebug()) {
                Log.d(feature, message);
            }
        } else {
            GDLogUtil.debug(TAG, feature, message);
        }
    }

    public static void logInfo(String feature, String message) {
        GDLogUtil.info(TAG, feature, message);
    }

    /**
     * Writes at warn level through GDLogUtil.warn, not at debug level.
     */
    public static void logDebug(String feature, String message) {
        GDLogUtil.warn(TAG, feature, message);
    }

    public static void logError(String feature, String message) {
        GDLogUtil.error(TAG, feature, message);
    }

    public static void logException(String feature, String message, Throwable t) {
        GDLogUtil.errorWithThrowable(TAG, feature, message, t);
    }
}
