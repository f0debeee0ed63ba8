package com.obravex.patternlock;

import android.app.Activity;

/**
 * What PatternLockPresenter asks of the pattern lock screen.
 */
public interface PatternView {
    void onVerifySuccess();

    void onForceLogout();

    void showError(String errorMsg);

    void showTip(String defaultMsg);

    Activity getHostActivity();
}
