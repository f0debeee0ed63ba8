package app.device;

import android.util.Log;

import com.zenraria.emm.support.log.BaseLog;

/**
 * Logger of the sandbox SDK: module "SDK" under its own "sdklog" folder. d/debug, i/info and
 * e/error are the same levels under the names that the callers use.
 */
public class SdkLog extends BaseLog {
    private static final String DIR = "sdklog";
    private static final String MODULE = "SDK";

    public static void checkAndDelExpiredLogFile() {
        BaseLog.checkAndDelExpiredLogFile(DIR);
    }

    public static void d(String tag, String msg) {
        printlns(DIR, MODULE, Log.DEBUG, tag, msg, null);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        printlns(DIR, MODULE, Log.INFO, tag, msg, null);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    /** Called from native code: never throws back across JNI. */
    public static void infoSafe(String tag, String msg) {
        try {
            i(tag, msg);
        } catch (Throwable ignored) {
            // nothing to do
        }
    }

    public static void e(String tag, String msg) {
        printlns(DIR, MODULE, Log.ERROR, tag, msg, null);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }
}
