/*
 * Static logging front that drops every message unless enabled is set, and otherwise forwards it
 * to a replaceable ILog, by default DefaultLogImpl. Logging starts disabled.
 */
package com.android.dns.logger;

public class Logger {

    private static final String TAG = "Logger";

    private static boolean enabled = false;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    private static ILog logImpl = new DefaultLogImpl();

    public static void setLogImpl(ILog logImpl1) {
        logImpl = logImpl1;
    }

    public static void info(String tag, String content) {
        if (enabled) {
            // Copied to a local so the null check and the call see the same sink even if
            // setLogImpl runs meanwhile.
            ILog log = logImpl;
            if (log != null) {
                log.log(tag, content);
            }
        }
    }

    public static void infoWithThrowable(String tag, String content, Throwable throwable) {
        if (enabled) {
            ILog log = logImpl;
            if (log != null) {
                log.logWithThrowable(tag, content, throwable);
            }
        }
    }
}
