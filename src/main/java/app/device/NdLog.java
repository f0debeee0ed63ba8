/*
 * Static helpers that forward a tag and message to BaseLog.printlns under the "ND" label, passing
 * 3 from d and debug and 6 from e.
 */
package app.device;

import com.zenraria.emm.support.log.BaseLog;

public class NdLog extends BaseLog {
    public static void d(String tag, String msg) {
        printlns(null, "ND", 3, tag, msg, null);

    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void e(String tag, String msg) {
        printlns(null, "ND", 6, tag, msg, null);

    }

}
