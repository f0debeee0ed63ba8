package com.alibaba.laiwang.xpn.utils;

import com.alibaba.wukong.Callback;

/** Ends a channel's callback, which may be null. */
public final class AliveCallbackUtils {

    private AliveCallbackUtils() {
    }

    public static void success(Callback<Void> callback) {
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    public static void exception(Callback<Void> callback, String code, String reason) {
        if (callback != null) {
            callback.onException(code, reason);
        }
    }

    public static void exception(Callback<Void> callback, Throwable t) {
        exception(callback, "exception", String.valueOf(t));
    }
}
