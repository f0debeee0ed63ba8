/*
 * Reads the locale the app's resources are configured with.
 */
package com.alibaba.utils;

import android.os.Build;

import com.alibaba.dinggov.DinggovAppContext;

import java.util.Locale;

/**
 * Multi-language display util
 */
public class MultiLanguageUtils {
    public static Locale getCurrentLocale() {
        // API 24 and later keep a locale list whose first entry is primary; earlier releases have
        // one locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return DinggovAppContext.getApplication().getResources().getConfiguration().getLocales().get(0);
        } else {
            return DinggovAppContext.getApplication().getResources().getConfiguration().locale;
        }
    }
}
