// Stand-in for the maker's ATM page tracker: notes page enter, name, properties and leave in the log
package com.aliyun.atm.analytics;

import android.util.Log;

import java.util.Map;

public class ATMPageTracker {
    private static final ATMPageTracker INSTANCE = new ATMPageTracker();

    public static ATMPageTracker a() {
        return INSTANCE;
    }

    /** The page appeared. */
    public void a(Object page) {
        Log.i(ATMAnalytics.TAG, "page appear " + page);
    }

    /** The page's properties. */
    public void a(Object page, Map<String, String> args) {
        Log.i(ATMAnalytics.TAG, "page properties " + page + " " + args);
    }

    /** The page's name. */
    public void a(Object page, String pageName) {
        Log.i(ATMAnalytics.TAG, "page name " + page + " " + pageName);
    }

    /** The page disappeared. */
    public void b(Object page) {
        Log.i(ATMAnalytics.TAG, "page disappear " + page);
    }

    /** The page is left out of tracking. */
    public void c(Object page) {
        Log.i(ATMAnalytics.TAG, "page skipped " + page);
    }
}
