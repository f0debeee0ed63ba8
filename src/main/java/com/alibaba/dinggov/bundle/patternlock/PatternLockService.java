/*
 * Declares the pattern lock operations: query whether it is locked or enabled, show it with an
 * optional callback and cancel-finish flag, and hide it.
 */
package com.alibaba.dinggov.bundle.patternlock;

/**
 * 图案锁的具体功能封装
 */
public interface PatternLockService {

    boolean isLocked();

    boolean isEnabled();

    void show();

    void showWithFlagAndCallback(boolean finishWhenCancel, PatternLockCallback patternLockCallback);

    void showWithCallback(PatternLockCallback patternLockCallback);

    void showWithCallbackAndFlag(PatternLockCallback patternLockCallback, boolean finishWhenCancel);

    void hide();

}
