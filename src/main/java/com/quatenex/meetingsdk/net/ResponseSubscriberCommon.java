/*
 * Turns every RxJava single error into one onFailure(code, msg) call with a Chinese user message,
 * so subclasses implement only onSuccess and onFailure, since onError is final. The code is -1 in
 * every case except a RuntimeException whose message contains "401".
 */
package com.quatenex.meetingsdk.net;

import com.quatenex.meetingsdk.VisionApp;
import com.quatenex.meetingsdk.utils.TextUtil2;

import io.reactivex.observers.DisposableSingleObserver;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

public abstract class ResponseSubscriberCommon<T> extends DisposableSingleObserver<T> {
    public abstract void onSuccess(T t);

    public abstract void onFailure(int code, String msg);

    @Override
    public final void onError(Throwable t) {
        if (t instanceof SocketTimeoutException) {
            onFailure(-1, "连接超时，请稍候重试");
        } else if (t instanceof ConnectException) {
            onFailure(-1, "无法连接服务器");
        } else if (t instanceof IllegalStateException) {
            onFailure(-1, "服务器异常");
        } else if (t instanceof RuntimeException) {
            if (!TextUtil2.isEmpty(t.getMessage()) && t.getMessage().contains("401")) {
                VisionApp.getInstance().increaseErrorCount();
                onFailure(401, "");
            } else {
                onFailure(-1, "未知异常");
            }
        } else {
            onFailure(-1, "服务器异常");
        }

    }


}
