package com.alibaba.dinggov.bundle.extension;

import android.util.Log;

/** Log output of the bundle framework. */
public class BundleRuntime {
    public static void log(String tag, String message) {
        Log.i(tag, message);
    }
}
