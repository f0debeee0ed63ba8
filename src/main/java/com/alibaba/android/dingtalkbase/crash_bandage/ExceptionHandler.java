package com.alibaba.android.dingtalkbase.crash_bandage;

/**
 * Callbacks for CrashBandage. The final dispatch wrappers catch anything a subclass throws, so a
 * failing callback cannot raise a new exception during crash handling.
 */
public abstract class ExceptionHandler {

    /**
     * A throwing onThreadException counts as false, and the crash goes to the earlier handler.
     */
    final boolean dispatchThreadException(final Thread thread, final Throwable throwable) {
        try {
            return onThreadException(thread, throwable);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return false;
    }

    final void dispatchException(Throwable throwable) {
        try {
            onException(throwable);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Called once per thread, just before the takeover loop starts.
     */
    final void dispatchExit() {
        try {
            onExit();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    final void dispatchSafeMode(boolean isSafeMode) {
        try {
            onSafeModeChanged(isSafeMode);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Exception handler, on the active thread that threw the exception.
     *
     * @param thread    The thread in which exception occurred
     * @param throwable The exception
     * @return return true if allowing loopForever.
     */
    protected boolean onThreadException(final Thread thread, final Throwable throwable) {
        return false;
    }

    /**
     * Exception handler.
     *
     * @param throwable The exception
     */
    protected void onException(Throwable throwable) {

    }

    /**
     * 进入接管的消息循环前回调
     */
    protected void onExit() {

    }

    /**
     * @param isSafeMode 安全模式启用状态
     */
    protected void onSafeModeChanged(boolean isSafeMode) {

    }
}
