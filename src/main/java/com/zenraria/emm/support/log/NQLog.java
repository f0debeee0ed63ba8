package com.zenraria.emm.support.log;

import android.util.Log;

/** Logger of the support library: module "NQ", the category leads the tag. */
public class NQLog extends BaseLog {
    private static final String MODULE = "NQ";

    public static void d(LogCategory category, String tag, String msg) {
        printlns(null, MODULE, Log.DEBUG, category + "-" + tag, msg, null);
    }

    public static void i(LogCategory category, String tag, String msg) {
        printlns(null, MODULE, Log.INFO, category + "-" + tag, msg, null);
    }

    public static void e(LogCategory category, String tag, String msg) {
        printlns(null, MODULE, Log.ERROR, category + "-" + tag, msg, null);
    }
}
