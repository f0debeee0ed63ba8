package com.obravex.patternlock;

/**
 * The look used until LockManager.setTheme is called: the screens' own colours and title bar,
 * with the pattern lock's theme colour for the fingerprint dialog.
 */
public class DefaultLockTheme implements LockTheme {
    @Override
    public int getStatusBarColor() {
        return 0;
    }

    @Override
    public int getBackgroundRes() {
        return 0;
    }

    @Override
    public TitleBarView getTitleBarView() {
        return null;
    }

    @Override
    public int getTipTextColor() {
        return R.color.patternlock_text_primary;
    }

    @Override
    public int getForgetTextColor() {
        return R.color.patternlock_theme_color;
    }

    @Override
    public int getWarningTextColor() {
        return R.color.patternlock_text_warning;
    }

    @Override
    public int getThemeColor() {
        return R.color.patternlock_theme_color;
    }
}
