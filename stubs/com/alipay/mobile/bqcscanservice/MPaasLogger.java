// Stand-in for the maker's mPaaS scan MPaasLogger: the scanner's log, written to android.util.Log
package com.alipay.mobile.bqcscanservice;

import android.util.Log;

public class MPaasLogger {
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
