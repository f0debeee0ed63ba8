/*
 * Coordinates token refresh across threads so that only one call to the SessionController's
 * refreshToken runs at a time. An atomic flag picks the refreshing thread; others wait on a lock
 * condition for up to 20 seconds. A waiting thread judges success by comparing the time of the
 * last successful refresh with the time it last saw the user logged in. Callbacks queued through
 * requestRefreshToken get the same result code once the refresh ends. A waiting thread returns 0
 * on success and -15 if no newer success appeared; refreshToken returns -14 when the user is not
 * logged in.
 */
package com.alibaba.dinggov.bundle.foundation.account.mozi.login;

import android.os.SystemClock;

import com.alibaba.dinggov.bundle.foundation.account.mozi.AccountLogger;
import com.alibaba.dinggov.bundle.foundation.account.mozi.SessionController;
import com.alibaba.taurus.android.trace.utils.TraceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class TokenChecker {

    private static final String TAG = "TokenChecker";

    private final SessionController controller;
    /**
     * True while one thread is inside controller.refreshToken. It is set by compareAndSet in
     * refreshToken and cleared in onRefreshFinished under the callbacks monitor.
     */
    private final AtomicBoolean refreshing = new AtomicBoolean(false);
    private final Lock lock = new ReentrantLock();
    private final Condition refreshCondition = lock.newCondition();
    /**
     * elapsedRealtime of the last refresh that returned 0, starting at 0. It is volatile so
     * waiting threads see the value written by the refreshing thread.
     */
    private volatile long lastRefreshTime;
    /**
     * Per thread, the elapsedRealtime of that thread's latest logged-in check. It is
     * Long.MAX_VALUE until first set, so for such a thread no refresh counts as newer.
     */
    private final ThreadLocal<Long> requestTime = new ThreadLocal<Long>() {
        @Override
        protected Long initialValue() {
            return maxRequestTime();
        }

        protected Long maxRequestTime() {
            return Long.MAX_VALUE;
        }
    };
    private final List<SessionController.Callback> callbacks = new ArrayList<SessionController.Callback>();

    public TokenChecker(SessionController controller) {
        this.controller = controller;
    }

    public boolean checkTokenValid() {
        // The logged-in answer is read before any wait, so a refresh that ends meanwhile does not
        // change what this call returns.
        boolean loggedIn = controller.isLoggedIn();
        if (loggedIn) {
            // Recorded before waiting, so a refresh that completes during the wait gets a later
            // lastRefreshTime than this mark.
            requestTime.set(SystemClock.elapsedRealtime());
        }
        if (refreshing.get()) {
            AccountLogger.logDebug(TAG, "checkTokenValid wait for refresh token finished");
            awaitRefreshFinished();
        }
        return loggedIn;
    }

    public int refreshToken() {
        // Signed out, there is no token to refresh: -14, as requestRefreshToken answers.
        if (!checkTokenValid()) {
            return -14;
        }
        AccountLogger.logDebug(TAG, "refreshToken, lastRefreshTime = " + lastRefreshTime + "," +
                "requestTime = " + requestTime.get());
        // A refresh finished after this thread's check (for example requestTime 1000 and
        // lastRefreshTime 1500), so no second refresh is started.
        if (lastRefreshTime > requestTime.get()) {
            return 0;
        }
        // Only the thread that flips the flag from false to true calls the controller. Its own
        // code is returned as is, and onRefreshFinished releases the waiters and queued callbacks.
        if (refreshing.compareAndSet(false, true)) {
            AccountLogger.logDebug(TAG, "doing refresh token");
            int code = controller.refreshToken();
            onRefreshFinished(code);
            return code;
        }

        AccountLogger.logDebug(TAG, "other thread refresh token, await");
        awaitRefreshFinished();
        AccountLogger.logDebug(TAG, "other thread refresh token finished, lastRefreshTime = " +
                lastRefreshTime + "," +
                "requestTime = " + requestTime.get());
        // Waiting threads report 0 only if the other refresh succeeded after their check. A failed
        // or timed-out refresh leaves lastRefreshTime older, which gives -15.
        return lastRefreshTime > requestTime.get() ? 0 : -15;
    }

    public void logout() {
        controller.logout();
    }

    /**
     * Runs on the refreshing thread. On 0 it stamps lastRefreshTime. On a code from
     * isLogoutErrorCode it logs the user out through LoginManager and records a trace event. Other
     * non-zero codes only reach the callbacks.
     */
    void onRefreshFinished(int code) {
        AccountLogger.logDebug(TAG, "onFinishRefreshToken code = " + code);
        if (code == 0) {
            lastRefreshTime = SystemClock.elapsedRealtime();
        } else {
            if (isLogoutErrorCode(code)) {
                // 服务端提示token失效，这里logout一下触发重新登录
                AccountLogger.logError(TAG, "refresh received server error to logout");
                LoginManager.getInstance().logout();
                TraceUtils.logEventWithSubType(
                        "network",
                        "network_error_code_logout_event",
                        "" + code,
                        "RefreshToken fail"
                );
            }
        }
        // 把请求先拿出来
        List<SessionController.Callback> handle = new ArrayList<SessionController.Callback>();
        // Taking the queue and clearing the flag inside one monitor pairs with the double check in
        // requestRefreshToken: each callback is either in this snapshot or sees the flag false and
        // is answered at once.
        synchronized (callbacks) {
            handle.addAll(callbacks);
            callbacks.clear();
            refreshing.set(false);
        }
        // Waiters are woken after the flag is cleared, so their re-check finds it false. Callbacks
        // then run outside the monitor with the refresh's code.
        signalRefreshFinished();
        for (SessionController.Callback callback : handle) {
            callback.onResult(code);
        }
    }

    /**
     * Does not start a refresh. When logged in and no refresh is running, it answers 0 at once;
     * when one is running, it queues the callback for onRefreshFinished; when not logged in, it
     * answers -14.
     */
    public void requestRefreshToken(SessionController.Callback callback) {
        if (controller.isLoggedIn()) {
            if (refreshing.get()) {
                boolean added = false;
                synchronized (callbacks) {
                    if (refreshing.get()) {
                        callbacks.add(callback);
                        added = true;
                    }
                }
                // The refresh ended between the two flag reads and the queue was already drained,
                // so answering 0 here keeps the callback from being dropped.
                if (!added) {
                    callback.onResult(0);
                }
            } else {
                callback.onResult(0);
            }
        } else {
            callback.onResult(-14);
        }
    }

    /***
     * 等待其他线程刷新完毕
     */
    private boolean awaitRefreshFinished() {
        try {
            lock.lock();
            // Checked under the lock: the signaller must take the same lock, so a refresh that
            // ends before this check cannot signal unseen.
            if (!refreshing.get()) {
                return true;
            }
            // True when signalled, or when the flag is clear once the 20-second timeout passes;
            // otherwise false, and the caller carries on.
            return refreshCondition.await(20, TimeUnit.SECONDS) || !refreshing.get();
        } catch (InterruptedException e) {
            AccountLogger.logException(TAG, "await interrupted", e);
        } finally {
            lock.unlock();
        }
        // Reached only after an interruption, which has been logged.
        return false;
    }

    private void signalRefreshFinished() {
        try {
            lock.lock();
            refreshCondition.signalAll();
        } finally {
            lock.unlock();
        }
    }

    /***
     * 是否会要求退出登录的错误码
     */
    private boolean isLogoutErrorCode(int code) {
        // A code listed here makes onRefreshFinished log the user out; any other non-zero code
        // only fails the refresh.
        switch (code) {
            case 1206:
            case 1208:
            case 1220:
            case 240115:
            case 240116:
            case 240120:
                return true;
        }
        return false;
    }
}
