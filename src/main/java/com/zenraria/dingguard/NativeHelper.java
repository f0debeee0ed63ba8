/*
 * Loads the "emm" native library when the class initialises, then hashes the native id through
 * HashUtil.SM3 and routes native log lines to DGLog.n.
 */
package com.zenraria.dingguard;

import android.content.Context;

public class NativeHelper {
    private static final String TAG = "NativeHelper";

    static {
        System.loadLibrary("emm");
    }


    private native static String getUmid();
    public static String getUmidString(Context context) {
        String id = getUmid();
        DGLog.d(TAG, "n id = " + id);
        return HashUtil.SM3(id);
    }

    public static void nativeLog(int priority, String tag, String info) {
        DGLog.n(tag, info);
    }
}
