/*
 * Writes log lines into per-context traces fetched from an artifact registry. Each write opens a
 * trace whose id is the context timestamp (or "0" with no context) joined by the file separator to
 * a trace id, logs one line, and ends the trace in a finally block. A TraceState component
 * registered in the runtime gates a second, mirrored trace from the "TRACE2" artifact whose name
 * and id carry a "_new_trace" suffix. Without that component, setTraceEnabled does nothing and
 * mirroring stays off. In debug mode messages are also echoed to logcat.
 */
package com.alibaba.android.dingtalkbase.utils;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.dingtalkbase.BaseDDContext;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.runtime.DDAccountManager;
import com.alibaba.android.dingtalkbase.runtime.DDAppRuntime;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.trace.Trace;

import java.io.File;

public class TraceUtils {
    private static final String defaultTraceName = "default";
    public static final String traceBizName = "baxia";

    /**
     * A switch held as a runtime component; reset clears it, so mirroring stays off until
     * setTraceEnabled(true) is called again.
     */
    public static class TraceState implements DDAccountManager {
        private boolean enabled;

        public void setEnabled(boolean enable) {
            this.enabled = enable;
        }

        @Override
        public void reset() {
            this.enabled = false;
        }

        public boolean isEnabled(){
            return this.enabled;
        }
    }

    public static void setTraceEnabled(boolean state) {
        // Does nothing when no TraceState component is registered.
        TraceState traceState = DDAppRuntime.getInstance().getComponent(TraceState.class);
        if (traceState!= null){
            traceState.setEnabled(state);
        }
    }

    private static boolean isTraceEnabled(){
        TraceState traceState = DDAppRuntime.getInstance().getComponent(TraceState.class);
        return traceState!= null && traceState.isEnabled();
    }

    @Deprecated
    public static Trace startTrace(String traceName) {
        Trace log = (Trace) Doraemon.getArtifact("TRACE");
        BaseDDContext ddContext = DingtalkBase.getInstance().getDDContext();
        String traceId = ddContext != null ? String.valueOf(ddContext.getTimestamp()) : "0";
        if (log != null) {
            // With a context timestamp of 42 the trace id becomes "42/default"; a missing artifact
            // returns null without starting anything.
            log.startTrace(traceName, BaseCoreStringUtils.concatStrings(traceId, File.separator, defaultTraceName));
        }
        return log;
    }


    /**
     * 开启一个带上下文信息的Trace。
     */
    public static Trace startTraceWithContext(String traceId, final String traceName) {
        Trace log = (Trace) Doraemon.getArtifact("TRACE");
        BaseDDContext ddContext = DingtalkBase.getInstance().getDDContext();
        String userId = "0";
        if (ddContext != null){
            userId = String.valueOf(ddContext.getTimestamp());
        }
        if (log != null) {
            // For traceId "UriUtil" and a timestamp of 42 the trace id is "42/UriUtil".
            log.startTrace(traceName, BaseCoreStringUtils.concatStrings(userId, File.separator, traceId));
        }
        return log;
    }

    private static Trace startNewTrace(String traceId, final String traceName) {
        if (isTraceEnabled()) {
            BaseDDContext ddContext = DingtalkBase.getInstance().getDDContext();
            String userId = "0";
            if (ddContext != null) {
                userId = String.valueOf(ddContext.getTimestamp());
            }
            // Uses a separate artifact from startTraceWithContext, so the mirrored entry lands in
            // a different trace.
            Trace log = (Trace) Doraemon.getArtifact("TRACE2");
            if (log != null) {
                String newTraceId = "new_trace";
                // A null id becomes "new_trace"; "abc" becomes "abc_new_trace". The name follows
                // the same rule below.
                if (traceId != null) {
                    newTraceId = traceId + "_new_trace";
                }
                String newTraceName = "new_trace";
                if (traceName != null) {
                    newTraceName = traceName + "_new_trace";
                }
                log.startTrace(newTraceName, BaseCoreStringUtils.concatStrings(userId, File.separator, newTraceId));
            }
            // May be null if the artifact is missing, which callers check before writing.
            return log;
        }
        return null;
    }

    /**
     * 记录Trace错误信息
     */
    public static void logTraceError(String traceId, final String traceName, String message) {
        //debug也输出到控制台
        if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
            // This echo happens even for an empty traceId, before the early return below.
            Log.i(traceId, message);
        }

        if (TextUtils.isEmpty(traceId)) {
            return;
        }

        Trace agesLog = null;
        try {
            agesLog = startTraceWithContext(traceId, traceName);
            if (agesLog != null) {
                if (!TextUtils.isEmpty(message)) {
                    // With an empty message the trace is still opened and ended, but no error line
                    // is written.
                    agesLog.error(message);
                }
            }
        } finally {
            if (agesLog != null) {
                // Ending in finally closes the trace even if writing the error throws.
                agesLog.endTrace();
            }
        }
        // The flag is read here and again inside startNewTrace, so a disabled state skips the
        // mirror entirely.
        if (isTraceEnabled()) {
            Trace newTraceLog = null;
            try {
                newTraceLog = startNewTrace(traceId, traceName);
                if (newTraceLog != null) {
                    if (!TextUtils.isEmpty(message)) {
                        newTraceLog.error(message);
                    }
                }
            } finally {
                if (newTraceLog != null) {
                    newTraceLog.endTrace();
                }
            }
        }
    }

    /**
     * 记录Trace错误信息
     * @deprecated 推荐使用logTraceError，传入指定的traceName
     */
    @Deprecated
    public static void logTraceErrorLegacy(String traceId, String message) {
        // The id doubles as the trace name.
        logTraceError(traceId, traceId, message);
    }

    /**
     * Writes message to the trace of bizName, prefixed with "[tag] " when a tag is given.
     */
    public static void trace(String bizName, String tag, String message) {
        write(bizName, tag, message, false);
    }

    /**
     * Same path as trace, but the line is written at error level.
     */
    public static void traceError(String bizName, String tag, String message) {
        write(bizName, tag, message, true);
    }

    private static void write(String bizName, String tag, String message, boolean error) {
        // Tag "net" with message "timeout" gives "[net] timeout"; String.valueOf keeps logcat from
        // receiving a null line.
        String line = TextUtils.isEmpty(tag) ? message : "[" + tag + "] " + message;
        if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
            Log.i(bizName, String.valueOf(line));
        }
        // An empty bizName or message stops here, after the debug echo but before any trace is
        // opened.
        if (TextUtils.isEmpty(bizName) || TextUtils.isEmpty(message)) {
            return;
        }
        Trace log = null;
        try {
            // bizName serves as both trace id and trace name.
            log = startTraceWithContext(bizName, bizName);
            if (log != null) {
                if (error) {
                    log.error(line);
                } else {
                    log.info(line);
                }
            }
        } finally {
            if (log != null) {
                log.endTrace();
            }
        }
    }
}
