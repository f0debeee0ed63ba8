/*
 * ContextWrapper subclass whose static factories return a wrapper over a context configured with a
 * given locale or night mode. From API 17 a new configuration context is created. On older levels
 * the Resources of the passed context are updated in place, so the original context changes as
 * well.
 */
package com.alibaba.android.dingtalkbase;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import com.alibaba.android.dingtalkbase.tools.AndTools;

import java.util.Locale;

/**
 * 带有Locale、uiMode等的特殊的wrapper类
 */
public class DingtalkContextWrapper extends ContextWrapper {

    public DingtalkContextWrapper(Context context) {
        super(context);
    }

    public static ContextWrapper wrapWithLocale(Context context, Locale newLocale) {
        Resources res = context.getResources();
        Configuration configuration = res.getConfiguration();
        // From API 24 the locale list is set too, including the process-wide default list through
        // LocaleList.setDefault, so later lookups of the default locale list see newLocale.
        if (AndTools.isSdkVersionAtLeast(Build.VERSION_CODES.N)) {
            configuration.setLocale(newLocale);

            LocaleList localeList = new LocaleList(newLocale);
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);

            context = context.createConfigurationContext(configuration);

        } else if (AndTools.isSdkVersionAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR1)) {
            configuration.setLocale(newLocale);
            context = context.createConfigurationContext(configuration);

        } else {
            // Before API 17 there is no configuration context, so the passed context's resources
            // are updated and that same context is wrapped.
            configuration.locale = newLocale;
            res.updateConfiguration(configuration, res.getDisplayMetrics());
        }
        return new ContextWrapper(context);
    }

    public static ContextWrapper wrapWithUiMode(Context context, int newUiMode) {
        Resources res = context.getResources();
        Configuration configuration = res.getConfiguration();
        int oldMode = configuration.uiMode;
        // Keeps every uiMode bit except the night bits and ORs in newUiMode. For example,
        // UI_MODE_TYPE_NORMAL | UI_MODE_NIGHT_NO with newUiMode UI_MODE_NIGHT_YES becomes
        // UI_MODE_TYPE_NORMAL | UI_MODE_NIGHT_YES; any non-night bits in newUiMode are ORed in
        // unmasked.
        newUiMode = oldMode & (~Configuration.UI_MODE_NIGHT_MASK) | newUiMode;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.uiMode = newUiMode;
            context = context.createConfigurationContext(configuration);

        } else {
            configuration.uiMode = newUiMode;
            res.updateConfiguration(configuration, res.getDisplayMetrics());
        }
        return new ContextWrapper(context);
    }
}
