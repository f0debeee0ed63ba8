/*
 * Writes authentication log lines through the trace artifact that Doraemon provides. Each public
 * call opens a fresh trace under a module path built from the current open ID and Auth, writes the
 * messages, and closes it in a finally block, so no trace stays open between calls. When the
 * artifact is missing, the AuthTrace wrapper holds null and its writes and end become no-ops.
 */
package com.alibaba.android.dingtalk.auth.util;

import com.alibaba.android.ark.AIMLogLevel;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.trace.Trace;
import com.alibaba.doraemon.utils.StringUtils;
import com.alibaba.wukong.auth.AuthService;

import java.io.File;

public class AuthTraceUtil {
    public static final boolean TRACE_ENABLED = true;

    private static AuthTrace createDefaultTrace() {
        return createTrace("");
    }

    /**
     * The module path is the open ID string, the platform file separator, then Auth, e.g. 42/Auth
     * where the separator is a slash.
     */
    private static AuthTrace createTrace(String name) {
        Trace trace = null;
        if (TRACE_ENABLED) {
            trace = (Trace) Doraemon.getArtifact("TRACE");
        }
        String openId = String.valueOf(AuthService.getInstance().getOpenId());
        //name 打印点
        //openId+"/Auth" 模块名
        if (trace != null) {
            trace.startTrace(name, StringUtils.getAppendString(openId, File.separator, "Auth"));
        }
        return new AuthTrace(trace);
    }

    private static void endTrace(AuthTrace trace) {
        if (trace != null) {
            trace.end();
        }
    }

    /**
     * Null or empty varargs return at once without creating a trace, and an Exception thrown while
     * logging is caught here so it does not reach the caller; log below follows the same pattern.
     */
    public static void logInfo(String... messages) {
        if (messages != null && messages.length != 0) {
            AuthTraceUtil.AuthTrace trace = null;
            try {
                trace = createDefaultTrace();
                trace.info(messages);
            } catch (Exception e) {
            } finally {
                endTrace(trace);
            }
        }
    }

    public static void log(AIMLogLevel level, String... messages) {
        if (messages != null && messages.length != 0) {
            AuthTraceUtil.AuthTrace trace = null;
            try {
                trace = createDefaultTrace();
                trace.log(level, messages);
            } catch (Exception e) {
            } finally {
                endTrace(trace);
            }
        }
    }

    static class AuthTrace {
        private Trace trace;

        AuthTrace(Trace trace) {
            this.trace = trace;
        }

        void info(String... messages) {
            if (messages != null && messages.length > 0) {
                if (TRACE_ENABLED && trace != null) {
                    trace.info(true, messages);
                }
            }
        }

        void log(AIMLogLevel level, String... messages) {
            if (messages != null && messages.length > 0) {
                if (TRACE_ENABLED && trace != null) {
                    // Levels whose value is above the INFO value go to the error channel; INFO
                    // itself and anything lower go to info.
                    if (level.getValue()  > AIMLogLevel.AIM_LOG_LEVEL_INFO.getValue()) {
                        trace.error(messages);
                    } else {
                        trace.info(messages);
                    }
                }
            }
        }

        void end() {
            if (TRACE_ENABLED && trace != null) {
                trace.endTrace();
            }
        }
    }
}
