// Stand-in for the maker's priberio ToastUtil: prepares the main-thread handler that messages are shown on
package com.priberio.lib.utils.bluetooth;

import android.os.Handler;
import android.os.Looper;

public class ToastUtil {
    private static Handler main;

    public static void init() {
        if (main == null) {
            main = new Handler(Looper.getMainLooper());
        }
    }
}
