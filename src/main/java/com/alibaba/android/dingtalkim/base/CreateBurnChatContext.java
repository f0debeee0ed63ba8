package com.alibaba.android.dingtalkim.base;

/**
 * One creation of a burn-after-reading chat in flight. The listener hears the result once, unless
 * the screen that started it cancelled or released the context first.
 */
public class CreateBurnChatContext {

    /** Told whether the burn chat could be created. */
    public interface Listener {
        void onSuccess();

        void onException(String code, String reason);
    }

    private Listener listener;

    public CreateBurnChatContext(Listener listener) {
        this.listener = listener;
    }

    /** Stops the result from reaching the listener; the creation itself goes on. */
    public void cancel() {
        release();
    }

    /** Drops the listener, so a finished screen is no longer held. */
    public void release() {
        listener = null;
    }

    /** Whether the result still has someone to tell. */
    public boolean isActive() {
        return listener != null;
    }

    public void notifySuccess() {
        Listener target = listener;
        listener = null;
        if (target != null) {
            target.onSuccess();
        }
    }

    public void notifyException(String code, String reason) {
        Listener target = listener;
        listener = null;
        if (target != null) {
            target.onException(code, reason);
        }
    }
}
