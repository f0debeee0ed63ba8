/*
 * Keeps one process-wide ContextWrapper around the Context given to init5, which Tangle.init
 * calls; getInstance throws a RuntimeException until that has happened.
 */
package com.alibaba.android.tangle.sdk.impl;

import android.content.Context;
import android.content.ContextWrapper;

public class ContextInfo extends ContextWrapper {
    private static ContextInfo instance;

    private ContextInfo(Context base) {
        super(base);
    }

    public static void init5(Context base) {
        // Each call replaces the stored instance, with no guard against calling it again.
        instance = new ContextInfo(base);
    }

    //获取当前实例
    public static ContextInfo getInstance() {
        if (instance == null) {
            throw new RuntimeException("please invoke init(Context context) method.");
        }
        return instance;
    }
}
