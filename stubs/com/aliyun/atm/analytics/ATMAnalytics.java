// Stand-in for the maker's ATM analytics: no collection server in this build, so events and records are written to the log
package com.aliyun.atm.analytics;

import android.app.Application;
import android.util.Log;

public class ATMAnalytics {
    static final String TAG = "ATMAnalytics";
    private static final ATMAnalytics INSTANCE = new ATMAnalytics();
    private static volatile boolean debug;
    private static volatile String appKey;
    private static volatile String host;

    public static ATMAnalytics a() {
        return INSTANCE;
    }

    /** Sets up the SDK for the app. */
    public static void a(Application app, String key, String secret, String appVersion, String channel) {
        appKey = key;
    }

    /** Sets the collection server. */
    public static void a(Application app, String collectHost) {
        host = collectHost;
    }

    public static void a(boolean isDebug) {
        debug = isDebug;
    }

    /** Records a pair (page and message, or account and user id). */
    public static void a(String first, String second) {
        Log.i(TAG, first + " " + second);
    }

    /** Sends an event. */
    public void a(ATMEvent event) {
        Log.i(TAG, "event " + event);
    }
}
