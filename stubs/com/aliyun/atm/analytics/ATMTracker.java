// Stand-in for the maker's ATM tracker: global key/value records, written to the log
package com.aliyun.atm.analytics;

import android.util.Log;

public class ATMTracker {
    private static final ATMTracker INSTANCE = new ATMTracker();

    public static ATMTracker a() {
        return INSTANCE;
    }

    public void a(String key, String value) {
        Log.i(ATMAnalytics.TAG, key + "=" + value);
    }
}
