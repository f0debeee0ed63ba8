/*
 * Keeps one current LockCallback and forwards lock-screen outcomes to it. Installing a new
 * callback tells the previous one through onReplaced. Each notify method reads the callback once
 * under the lock and invokes it outside the lock. A callback that installs another callback from
 * inside a notification therefore does not block. Delivered notifications do not clear the
 * callback, so it keeps receiving events until it is replaced or cleared.
 */
package com.obravex.patternlock;

import android.app.Activity;
import android.util.Log;

public class CallbackManager {

    private static final String TAG = "CallbackManager";
    /**
     * Volatile, because clearCallback writes it without taking the lock.
     */
    private volatile LockCallback callback;

    public void setCallback(LockCallback callback) {
        LockCallback notifyCallback;
        // The read-and-swap happens under the lock, so two concurrent setCallback calls each get a
        // different previous callback. Each old callback gets onReplaced once. Setting the same
        // instance twice calls onReplaced on it while it stays current.
        synchronized (this) {
            notifyCallback = this.callback;
            this.callback = callback;
        }
        // the replaced callback is told that it will no longer be used
        if (notifyCallback != null) {
            notifyCallback.onReplaced();
        }
    }

    /**
     * Mapping: notifyFinished goes to onCancel, notifyResultWithActivity to onSuccess,
     * notifyResult to onFailed, onVerifySuccess and onVerifyEvent to the callback's same names.
     */
    public void notifyFinished() {
        LockCallback cb = getCallback();
        if (cb != null) {
            cb.onCancel();
        }
    }

    public void notifyResultWithActivity(int resultCode, Activity activity) {
        LockCallback cb = getCallback();
        if (cb != null) {
            cb.onSuccess(resultCode,activity);
        }
    }

    public void notifyResult(int resultCode) {

        // The result code is logged even when no callback is set, in which case nothing else
        // happens.
        Log.d(TAG, "" + resultCode);
        LockCallback cb = getCallback();
        if (cb != null) {
            Log.d(TAG, "callback:" + resultCode);
            cb.onFailed(resultCode);
        }
    }

    public void onVerifySuccess(int resultCode, Activity activity) {
        LockCallback cb = getCallback();
        if (cb != null) {
            cb.onVerifySuccess(resultCode, activity);
        }
    }

    public void onVerifyEvent(int code) {
        LockCallback cb = getCallback();
        if (cb != null) {
            cb.onVerifyEvent(code);
        }
    }

    private synchronized LockCallback getCallback() {
        return callback;
    }

    /**
     * Unlike setCallback(null), this drops the callback without calling onReplaced on it.
     */
    public void clearCallback() {
        callback = null;
    }


}
