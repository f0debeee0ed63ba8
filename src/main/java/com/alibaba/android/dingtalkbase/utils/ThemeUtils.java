/*
 * Temporarily switches the app theme and remembers the previous mode so it can be put back.
 * saveThemeAndApply applies serverTheme and records themeMode both in preferences and in the
 * caller's bundle, which must not be null. restoreTheme applies the given mode and drops the
 * preference, so the two calls are used as a pair.
 */
package com.alibaba.android.dingtalkbase.utils;

import android.os.Bundle;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkui.dark.ThemeHelper;

public class ThemeUtils {
    public static final String tempSaveThemeModeKey = "key_temp_save_theme_mode";
    public static final String intentKeySaveThemeBeforeShowDark = "intent_key_save_theme_before_show_dark";

    public static void saveThemeAndApply(String themeMode, String serverTheme, Bundle bundle){
        ThemeHelper.applyTheme(serverTheme);
        PreferenceUtils.putString(DingtalkBase.getInstance().getApplication(), tempSaveThemeModeKey, themeMode);
        bundle.putString(intentKeySaveThemeBeforeShowDark, themeMode);
    }

    public static void restoreTheme(String themeModeBeforeShowImage){
        ThemeHelper.applyTheme(themeModeBeforeShowImage);
        PreferenceUtils.remove(DingtalkBase.getInstance().getApplication(), tempSaveThemeModeKey);
    }
}
