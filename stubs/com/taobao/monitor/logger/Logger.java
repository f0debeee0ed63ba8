// Stand-in for the APM SDK (page-load and startup monitor; not served by any registry):
// turns the monitor's own logcat output on or off.
package com.taobao.monitor.logger;

public class Logger {
    private static boolean enabled;

    public static void a(boolean enabled) {
        Logger.enabled = enabled;
    }
}
