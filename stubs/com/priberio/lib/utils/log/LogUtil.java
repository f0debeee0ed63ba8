// Stand-in for the maker's priberio LogUtil: the scanner SDK's log, written to android.util.Log
package com.priberio.lib.utils.log;

import android.util.Log;

public class LogUtil {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
