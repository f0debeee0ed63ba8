package com.alibaba.doraemon.impl.image;

import android.content.Context;

/**
 * Loads the images of list items ahead of scrolling. Each load goes into a PreloadTarget, taken
 * from and returned to PreloadTargetPool, which holds the application context the load runs on.
 */
public class ListPreLoader {

    /** Logs the pool's creates and releases when on. */
    public static boolean sPrintDebugLog = false;

    public static class PreloadTarget {
        private final Context context;

        public PreloadTarget(Context context) {
            this.context = context;
        }
    }
}
