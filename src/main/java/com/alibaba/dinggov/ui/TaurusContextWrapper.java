/*
 * Builds contexts whose resources use a forced locale or night mode. Each factory copies the
 * current configuration, changes one part, creates a configuration context and wraps it in a plain
 * ContextWrapper. The factories return ContextWrapper instances, not this subclass, which adds
 * nothing beyond its constructor.
 */
package com.alibaba.dinggov.ui;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

class TaurusContextWrapper extends ContextWrapper {
    public TaurusContextWrapper(Context base) {
        super(base);
    }

    /**
     * 包装多语言资源的context
     *
     * @param context 原始的context
     * @param locale  需要带的locale
     * @return 包装完多语言的context
     */
    public static ContextWrapper wrapWithLocale(Context context, Locale locale) {
        // Copying keeps the original resources' configuration unmodified.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        Context resultContext;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(locale);
            LocaleList localeList = new LocaleList(locale);
            // On API 24+ this also changes the process-wide default locale list, not just the
            // returned context.
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);
            resultContext = context.createConfigurationContext(configuration);

        } else {
            configuration.setLocale(locale);
            resultContext = context.createConfigurationContext(configuration);
        }
        return new ContextWrapper(resultContext);
    }

    /**
     * 包装完暗黑模式的context
     *
     * @param context            原始的context
     * @param configurationValue 暗黑模式相关的configuration
     * @return 包装完暗黑模式的context
     */
    public static ContextWrapper wrapWithUiMode(Context context, int configurationValue) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        // Replaces only the night bits. For example, an original uiMode of 0x11 (normal type,
        // night no) with UI_MODE_NIGHT_YES (0x20) becomes 0x01 | 0x20 = 0x21; other bits in the
        // argument pass through unmasked.
        configuration.uiMode = configurationValue | (configuration.uiMode & ~Configuration.UI_MODE_NIGHT_MASK);
        Context resultContext = context.createConfigurationContext(configuration);
        return new ContextWrapper(resultContext);
    }
}
