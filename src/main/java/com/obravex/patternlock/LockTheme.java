package com.obravex.patternlock;

/**
 * Colours and views of the lock screens. Colour and background values are resource ids; 0 or
 * less means unset, and the screens then keep their own look. A null title bar means the default
 * one.
 */
public interface LockTheme {
    int getStatusBarColor();

    int getBackgroundRes();

    TitleBarView getTitleBarView();

    int getTipTextColor();

    int getForgetTextColor();

    int getWarningTextColor();

    int getThemeColor();
}
