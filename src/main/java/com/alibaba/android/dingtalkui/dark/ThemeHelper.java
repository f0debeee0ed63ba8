package com.alibaba.android.dingtalkui.dark;

import android.content.Context;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatDelegate;

import com.alibaba.android.dingtalkui.utils.ContextUtils;

/**
 * The app's theme mode: "light", "dark", or "system" to follow the device. The chosen mode is
 * kept in the preferences and applied to AppCompat's night mode.
 */
public class ThemeHelper {
    public static final String MODE_LIGHT = "light";
    public static final String MODE_DARK = "dark";
    public static final String MODE_SYSTEM = "system";
    private static final String PREF_NAME = "dt_theme";
    private static final String KEY_THEME_MODE = "theme_mode";
    private static volatile String themeMode;

    /** Stores the mode and applies it; an unknown or null mode counts as light. */
    public static void setThemeMode(String mode) {
        String normalized = MODE_DARK.equals(mode) || MODE_SYSTEM.equals(mode) ? mode : MODE_LIGHT;
        themeMode = normalized;
        Context context = ContextUtils.getContext();
        if (context != null) {
            context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString(KEY_THEME_MODE, normalized).apply();
        }
        int nightMode = MODE_DARK.equals(normalized) ? AppCompatDelegate.MODE_NIGHT_YES
                : MODE_SYSTEM.equals(normalized) ? AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM : AppCompatDelegate.MODE_NIGHT_NO;
        AppCompatDelegate.setDefaultNightMode(nightMode);
    }

    public static void applyTheme(String mode) {
        setThemeMode(mode);
    }

    public static String getThemeMode() {
        String mode = themeMode;
        if (mode == null) {
            Context context = ContextUtils.getContext();
            mode = context == null ? MODE_LIGHT
                    : context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(KEY_THEME_MODE, MODE_LIGHT);
            themeMode = mode;
        }
        return mode;
    }

    /** Dark when chosen, or when following a device that is in night mode. */
    public static boolean isDarkMode() {
        String mode = getThemeMode();
        if (MODE_DARK.equals(mode)) {
            return true;
        }
        if (MODE_SYSTEM.equals(mode)) {
            Context context = ContextUtils.getContext();
            return context != null && (context.getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        }
        return false;
    }

    public static boolean isDarkTheme() {
        return isDarkMode();
    }

    /** "dark" or "light", as the app is drawn now. */
    public static String getCurrentTheme() {
        return isDarkMode() ? MODE_DARK : MODE_LIGHT;
    }

    public static String getColorTheme() {
        return getCurrentTheme();
    }

    /** "0" when dark, "1" when light. */
    public static String getColorScheme() {
        return isDarkMode() ? "0" : "1";
    }

    public static ChatBackgroundMode getChatBackgroundMode() {
        return isDarkMode() ? ChatBackgroundMode.DARK : ChatBackgroundMode.WHITE;
    }
}
