/*
 * Wraps a WindowManager so that adding, updating and removing views cannot throw: each of those
 * four calls is forwarded to the target, and any Throwable is caught and logged through SupportLog
 * with only its message. getDefaultDisplay and the remaining two members pass straight through, so
 * their failures still reach the caller. The only state is the target given at construction.
 */
package com.alibaba.taurus.support;

import android.graphics.Region;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.alibaba.taurus.support.utils.SupportLog;

/**
 * 代理 WindowManager 的操作, 捕获异常并记录日志而不抛出
 */
public class WindowManagerWrapper implements WindowManager {

    private static final String logTag = "WindowManagerWrapper";

    /**
     * Every call is delegated here; with a null target the guarded calls log the
     * NullPointerException while the unguarded ones throw it.
     */
    private final WindowManager target;

    public WindowManagerWrapper(WindowManager target) {
        this.target = target;
    }

    @Override
    public Display getDefaultDisplay() {
        return target.getDefaultDisplay();
    }

    @Override
    public void removeViewImmediate(View view) {
        try {
            target.removeViewImmediate(view);
        } catch (Throwable e) {
            // Only the message is logged, not the stack trace, so a failure with no message leaves
            // little to go on.
            SupportLog.logError(logTag, e.getMessage());
        }
    }

    @Override
    public void addView(View view, ViewGroup.LayoutParams layoutParams) {
        try {
            target.addView(view, layoutParams);
        } catch (Throwable e) {
            SupportLog.logError(logTag, e.getMessage());
        }
    }

    @Override
    public void updateViewLayout(View view, ViewGroup.LayoutParams layoutParams) {
        try {
            target.updateViewLayout(view, layoutParams);
        } catch (Throwable e) {
            SupportLog.logError(logTag, e.getMessage());
        }
    }

    @Override
    public void removeView(View view) {
        try {
            target.removeView(view);
        } catch (Throwable e) {
            SupportLog.logError(logTag, e.getMessage());
        }
    }

    /**
     * The platform's two hidden members are forwarded unguarded, like getDefaultDisplay.
     */
    @Override
    public void requestAppKeyboardShortcuts(KeyboardShortcutsReceiver receiver, int deviceId) {
        target.requestAppKeyboardShortcuts(receiver, deviceId);
    }

    @Override
    public Region getCurrentImeTouchRegion() {
        return target.getCurrentImeTouchRegion();
    }
}
