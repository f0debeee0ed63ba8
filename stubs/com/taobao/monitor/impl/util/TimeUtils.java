// Stand-in for the APM SDK (page-load and startup monitor; not served by any registry):
// wall-clock time.
package com.taobao.monitor.impl.util;

public class TimeUtils {
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
