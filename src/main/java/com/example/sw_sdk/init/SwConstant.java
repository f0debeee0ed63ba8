/*
 * Decides whether SwLogger prints detailed logs; the device-type result is replaced, so it returns
 * true.
 */
package com.example.sw_sdk.init;

public class SwConstant {
    public static final String TAG = SwConstant.class.getSimpleName();
    public static boolean SHOW_LOG_DETAIL() {
        boolean isDebugger = !SWSdk.getInstance().deviceIsPad();
        isDebugger = true;
        return isDebugger;
    }
}
