// Stand-in for the maker's instant-patch Log: the patch engine's log, sent to the Logging that the app installs (else android.util.Log)
package com.android.alibaba.ip.common;

import java.util.logging.Level;

public class Log {
    /** Receives the engine's log lines. */
    public interface Logging {
        void log(Level level, String msg);

        void log(Level level, String msg, Throwable t);

        default boolean isLoggable(Level level) {
            return true;
        }
    }

    public static Logging logging;

    public static void e(String tag, String msg) {
        Logging l = logging;
        if (l != null) {
            l.log(Level.SEVERE, tag + ": " + msg);
        } else {
            android.util.Log.e(tag, msg);
        }
    }

    public static String getStackTraceString(Throwable t) {
        return android.util.Log.getStackTraceString(t);
    }
}
