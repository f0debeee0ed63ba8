/*
 * Trace log of the light-app runtime: each line goes to the Android log under the business name,
 * with the sub-tag in brackets when one is given.
 */
package com.alibaba.lightapp.runtime.monitor;

import android.util.Log;

public class RuntimeTrace {

    public static void trace(String biz, String subTag, String msg) {
        Log.i("Runtime/" + biz, subTag == null ? msg : "[" + subTag + "] " + msg);
    }
}
