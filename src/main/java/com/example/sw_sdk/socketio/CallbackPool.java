/*
 * Keeps pending SocketCallback objects so that a later reply or a timeout can find them by msgId.
 * add stores a callback and schedules a timeout task that removes it and reports failure. The
 * get-based paths, callback and callbackBean, take the match out of the pool and cancel its timer
 * before reporting. getOnly and callbackOnly look a callback up but leave it in the pool. remove
 * and removeAndDispose drop a callback without reporting anything.
 */
package com.example.sw_sdk.socketio;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.TimerTask;

public class CallbackPool {

    /**
     * Wrapped with Collections.synchronizedList so that single add and remove calls from the timer
     * thread and from callers do not interleave.
     */
    private final List<SocketCallback> mSocketCallbacks = Collections.synchronizedList(new ArrayList<>());

    /**
     * 为SocketCallback设置超时任务，超时后从缓存池中移除并回调失败
     *
     * @param callback Socket回调
     */
    public void add(SocketCallback callback) {
        // Null callbacks are ignored, so nothing is stored and no timer is started.
        if (callback == null) {
            return;
        }
        mSocketCallbacks.add(callback);
        // When the task fires, the callback leaves the pool before onFailure(-1, ...) runs, so a
        // reply that arrives later finds nothing to answer.
        callback.schedule(new TimerTask() {
            @Override
            public void run() {
                mSocketCallbacks.remove(callback);
                callback.onFailure(-1, "连接超时，请检查网络连接");
            }
        });
    }

    /**
     * Removes only the first callback whose msgId matches, without reporting to it; any exception
     * during iteration is logged and swallowed.
     */
    public void remove(String msgId) {
        try {
            Iterator<SocketCallback> iterator = mSocketCallbacks.iterator();
            while (iterator.hasNext()) {
                SocketCallback callback = iterator.next();
                if (callback != null && TextUtils.equals(callback.msgId, msgId)) {
                    iterator.remove();
                    return;
                }
            }
        } catch (Exception e) {
            Log.e(CallbackPool.class.getSimpleName(), "SocketCallback get===" + e.getMessage());
        }
    }

    /**
     * 将SocketCallback从缓存池中移除
     *
     * @param callback SocketCallback
     */
    public void removeAndDispose(SocketCallback callback) {
        // The timer is cancelled first so that the timeout task cannot report a failure for a
        // callback that has already been removed.
        callback.cancelTimer();
        mSocketCallbacks.remove(callback);
    }

    /**
     * Uses getOnly, so the callback stays in the pool and its timer is not cancelled here. Code
     * 200 goes to onSuccess and any other code to onFailure.
     */
    public void callbackOnly(CallbackBean callbackBean) {
        SocketCallback socketCallback = getOnly(callbackBean.msgId);
        if (socketCallback == null) {
            return;
        }
        // This path treats 200 as success, while callback and callbackBean treat 0 as success.
        if (callbackBean.code == 200) {
            socketCallback.onSuccess(callbackBean);
        } else {
            socketCallback.onFailure(callbackBean.code, callbackBean.msg);
        }
    }

    /**
     * Locks the list itself for the whole loop and returns the first match with an equal msgId, or
     * null; nothing is removed.
     */
    public SocketCallback getOnly(String msgId) { // 从缓存中获取
        synchronized (mSocketCallbacks) {
            for (SocketCallback callback : mSocketCallbacks) {
                if (callback != null) {
                    if (TextUtils.equals(callback.msgId, msgId)) {
                        return callback;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Like getOnly, but it removes the match from the pool through the iterator, so a msgId can be
     * consumed only once. It returns null when nothing matches or when iteration throws.
     */
    public synchronized SocketCallback get(String msgId) { // 从缓存中获取
        try {
            Iterator<SocketCallback> iterator = mSocketCallbacks.iterator();
            while (iterator.hasNext()) {
                SocketCallback callback = iterator.next();
                if (callback != null) {
                    if (TextUtils.equals(callback.msgId, msgId)) {
                        iterator.remove();
                        return callback;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(CallbackPool.class.getSimpleName(), "SocketCallback get===" + e.getMessage());
        }
        return null;
    }

    /**
     * 根据CallbackBean中所包含的信息去对应的SocketCallback中执行成功或失败的回调
     *
     * @param callbackBean 解析出来的CallbackBean实体类
     */
    public void callback(CallbackBean callbackBean) {
        // get removes the callback, so a duplicate reply with the same msgId returns at this
        // point.
        SocketCallback socketCallback = get(callbackBean.msgId);
        if (socketCallback == null) {
            return;
        }
        // The timer is cancelled before reporting so that the timeout cannot also report for this
        // request.
        socketCallback.cancelTimer();
        if (callbackBean.code == 0) {
            socketCallback.onSuccess("成功");
        } else {
            socketCallback.onFailure(callbackBean.getCode(), callbackBean.getMsg());

        }
    }

    /**
     * Same steps as callback: take the callback out by msgId, cancel its timer, then report
     * success for code 0 or failure with the bean's code and message.
     */
    public void callbackBean(CallbackBean callbackBean) {
        SocketCallback socketCallback = get(callbackBean.msgId);
        if (socketCallback == null) {
            return;
        }
        socketCallback.cancelTimer();
        if (callbackBean.code == 0) {
            socketCallback.onSuccess("成功");
        } else {
            socketCallback.onFailure(callbackBean.getCode(), callbackBean.getMsg());
        }
    }

}
