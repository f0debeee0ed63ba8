/*
 * Writes SDK log lines both to a Doraemon trace and to logcat under the tag "tangle". logMessage
 * joins the message fragments and opens a trace keyed by the user's open id. It writes only if the
 * text is non-empty and the priority reaches the threshold from DefaultTangleConfig. The trace is
 * always ended in a finally block. TangleTrace wraps a trace that may be null, and picks the
 * logcat method that matches the priority. parsePriority turns a level letter into a LogPriority.
 */
package com.alibaba.android.tangle.sdk.platform.monitor;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.tangle.sdk.platform.DefaultTangleConfig;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.doraemon.trace.Trace;
import com.alibaba.wukong.auth.AuthService;

import java.io.File;

public class TraceUtils {

    private static final boolean DEBUG_ENABLED = true;
    private static final String TAG = "tangle";

    private static TangleTrace startDefaultTrace() {
        return startTrace("");
    }

    public static TangleTrace startTrace(String msg) {
        // May be null when no TRACE artifact is registered; the wrapper then writes only to
        // logcat.
        Trace trace = (Trace)Doraemon.getArtifact("TRACE");

        String userId = String.valueOf(AuthService.getInstance().getOpenId());
        if (trace != null) {
            // The trace is tagged with the path "<openId><separator>tangle", built from the
            // platform file separator.
            trace.startTrace(msg, StringUtils.concat(new String[] {userId, File.separator, TAG}));
        }
        // A wrapper is returned even when trace is null, so callers can call log and endTrace
        // without a null check.
        return new TangleTrace(trace) ;
    }

    public static void endTrace(TangleTrace trace) {
        if (trace != null) {
            trace.endTrace();
        }
    }

    public static void logInfo(String... infoMsgs) {
        logMessage(LogPriority.I, infoMsgs);
    }


    public static void logMessage(final LogPriority priority, final String... msgs) {
        // A null or empty varargs array writes nothing and starts no trace.
        if (msgs == null || msgs.length == 0) {
            return;
        }

        DDStringBuilder builder = DDStringBuilderProxy.getDDStringBuilder();

        // Fragments are joined with no separator, e.g. ("adjust level = ", "W") becomes "adjust
        // level = W".
        for (String msg : msgs) {
            builder.append(msg);
        }
        String logMsg = builder.toString();

        TangleTrace tangleTrace = null;

        // The trace is started before the filter check, so it is opened and ended even for
        // filtered messages; finally ends it even if logging throws.
        try {
            tangleTrace = startDefaultTrace();
            if (!TextUtils.isEmpty(logMsg) && isLoggable(priority)) {
                tangleTrace.log(priority, logMsg);
            }
        } finally {
            endTrace(tangleTrace);
        }

    }

    private static boolean isLoggable(LogPriority priority) {
        // A null priority skips the threshold check, but TangleTrace.log then returns without
        // writing.
        if (priority == null) {
            return true;
        }
        LogPriority level = DefaultTangleConfig.getLogPriority();
        // When no threshold is configured, nothing is logged.
        if (level == null) {
            return false;
        }
        // Keeps messages at or above the threshold: with threshold W (4), I (3) is dropped and E
        // (5) is written.
        return priority.getValue() >= level.getValue() ? true : false;
    }

    public static LogPriority parsePriority(String priorityString) {
        // A missing string defaults to I.
        if (priorityString == null) {
            return LogPriority.I;
        }

        switch (priorityString) {
        case "V": return LogPriority.V;
        case "D": return LogPriority.D;
        case "I": return LogPriority.I;
        case "W": return LogPriority.W;
        case "E": return LogPriority.E;
        case "F": return LogPriority.F;
        // An unknown or lower-case string falls back to V, the most verbose level; for example "w"
        // gives V, not W.
        default: return LogPriority.V;
        }
    }


    /**
     * Pairs an optional Doraemon trace with logcat output; it must be ended through endTrace once
     * logging is done.
     */
    static class TangleTrace {
        private final Trace trace;

        TangleTrace(Trace trace) {
            this.trace = trace;
        }

        void log(final LogPriority priority, final String... msgs) {
            if (priority == null) {
                return;
            }

            String logMsgStr = joinMessages(msgs);
            if (!TextUtils.isEmpty(logMsgStr)) {
                if (trace != null) {
                    // Every message goes to the trace through error(), whatever its priority.
                    trace.error(logMsgStr);
                }
                switch (priority) {
                case D:
                    Log.d(TAG, logMsgStr);
                    break;

                case I:
                    Log.i(TAG, logMsgStr);
                    break;

                case W:
                    Log.w(TAG, logMsgStr);
                    break;

                case E:
                    Log.e(TAG, logMsgStr);
                    break;

                // F has no logcat method of its own here, so it is printed at verbose level
                // together with V.
                case F:
                case V:
                default:
                    Log.v(TAG, logMsgStr);
                    break;
                }

            }
        }

        private String joinMessages(String[] msgs) {
            // Null or empty input gives "", and log then writes nothing.
            if (msgs == null || msgs.length == 0) {
                return "";
            }

            DDStringBuilder builder = DDStringBuilderProxy.getDDStringBuilder();

            for (String msg : msgs) {
                builder.append(msg);
            }
            String logMsgStr = builder.toString();
            return logMsgStr;
        }

        /**
         * Safe to call when no trace artifact was found; then it does nothing.
         */
        void endTrace() {
            if (trace != null) {
                trace.endTrace();
            }
        }
    }
}
