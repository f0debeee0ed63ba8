// Stand-in for the maker's quinox MonitorLogger: reports framework exceptions to the log instead of a monitor server
package com.alipay.mobile.quinox.utils;

import android.util.Log;

public class MonitorLogger {
    public static void exception(String code, Throwable tr, String msg) {
        Log.e("MonitorLogger", code + ": " + msg, tr);
    }
}
