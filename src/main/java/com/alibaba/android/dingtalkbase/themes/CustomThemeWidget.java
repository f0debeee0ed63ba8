/*
 * Keeps a widget's theme in step with the theme manager's current theme. Registering adds the
 * widget as a listener and pulls the current theme at once, and each change callback pulls it
 * again. A theme with the same identity or the same mediaId as the stored one is skipped, so
 * acceptTheme is asked only about a different theme.
 */
package com.alibaba.android.dingtalkbase.themes;

import android.text.TextUtils;

/**
 * 自定义主题控件
 */
public abstract class CustomThemeWidget implements CustomThemeManager.CustomThemeChangedListener {
    private CustomThemeObject theme;

    public void refreshTheme() {
        updateTheme();
    }

    public void unregisterListener() {
        CustomThemeManager.getInstance().removeThemeChangedListener(this);
    }

    public void registerListener() {
        CustomThemeManager.getInstance().addThemeChangedListener(this);
        updateTheme();
    }

    private void updateTheme() {
        CustomThemeObject currentTheme = CustomThemeManager.getInstance().getCurrentTheme();
        if (currentTheme == theme) {
            return;
        }

        if (currentTheme != null && theme != null && TextUtils.equals(currentTheme.mediaId, theme.mediaId)) {
            return;
        }

        // A null current theme reaches acceptTheme when a theme is already stored; if acceptTheme
        // rejects a theme, the previously stored theme is kept.
        if (acceptTheme(currentTheme)) {
            theme = currentTheme;
        }
    }

    @Override
    public void onThemeChanged() {
        this.updateTheme();
    }

    @Override
    public void onThemeDownloaded(long l) {

    }

    public CustomThemeObject getTheme() {
        return theme;
    }

    @Override
    public void onThemeDownloadFailed(long orgId, String mediaId, String md5) {

    }

    /**
     * is accept
     * @param themeObject theme object
     * @return true if is ok
     */
    public abstract boolean acceptTheme(CustomThemeObject themeObject);
}
