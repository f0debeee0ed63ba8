/*
 * Writes each message to logcat under one fixed tag, with the module folded into the text. It then
 * passes the same text to a callback if one has been set.
 */
package com.jaltatix.emm.log;

import android.util.Log;

public class EmmLogUtils {
    public static final String TAG = "EMM_LOG";


    /**
     * Static, so a single callback serves the whole process.
     */
    public static EmmLogCallback emmLogCallback;

    public static void e(String module,String msg) {
        Log.e(TAG, "module:" + module + " msg:" + msg);
        if (emmLogCallback != null) {
            emmLogCallback.e(TAG, "module:" + module + " msg:" + msg);
        }
    }

    public static void i(String module, String msg) {
        Log.i(TAG, "module:" + module + " msg:" + msg);
        if (emmLogCallback != null) {
            emmLogCallback.i(TAG, "module:" + module + " msg:" + msg);
        }
    }

    /**
     * Passing null stops the forwarding to the callback.
     */
    public static void setLogCallback(EmmLogCallback emmLogCallback) {
       EmmLogUtils.emmLogCallback = emmLogCallback;
    }
}
