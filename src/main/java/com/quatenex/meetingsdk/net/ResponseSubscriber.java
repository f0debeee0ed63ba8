/*
 * Base observer for single HTTP results that turns every error into exactly one onFailure(code,
 * error, message) call and leaves success handling to subclasses.
 */
package com.quatenex.meetingsdk.net;

import com.quatenex.meetingsdk.utils.TextUtil2;
import com.quatenex.meetingsdk.utils.TextUtil2;
import com.quatenex.meetingsdk.utils.ToastUtil;

import io.reactivex.observers.DisposableSingleObserver;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

/**
 * 定义一个http响应返回值处理类
 */
public abstract class ResponseSubscriber<T> extends DisposableSingleObserver<T> {


    @Override
    public final void onError(Throwable t) {
        if (t instanceof SocketTimeoutException) {
            onFailure(-1, "", "连接超时，请稍候重试");
        } else if (t instanceof ConnectException) {
            onFailure(-1, "", "无法连接服务器");
        } else if (t instanceof IllegalStateException) {
            // IllegalStateException is a RuntimeException, so it must be checked here, before the
            // broader RuntimeException branch.
            onFailure(-1, "", "服务器异常");
        } else if (t instanceof RuntimeException) {
            // 针对业务层自定义的异常
            if (!TextUtil2.isEmpty(t.getMessage()) && t.getMessage().contains("401")) {
                // A "401" anywhere in the message outranks the exception's own code, including a
                // ResponseException's. The toasts below run only outside this case.
                onFailure(401, "", "");
            } else {
                if (t instanceof ResponseException) {
                    ResponseException re = (ResponseException) t;
                    onFailure(re.code, re.error, t.getMessage());
                } else {
                    onFailure(-1, "", t.getMessage());
                }
                if (TextUtil2.isLoginError(t.getMessage())) {
                    ToastUtil.showToast("账号异常");
                } else if (TextUtil2.isTokenError(t.getMessage())) {
                    ToastUtil.showToast("token未识别");
                }
            }
        }
        else {
            // Exceptions not matched above also map to 401 when the message mentions 401, an
            // unresolved hostname or that service host.
            if (!TextUtil2.isEmpty(t.getMessage()) && (t.getMessage().contains("401")
                || t.getMessage().contains("No address associated with hostname")
                || t.getMessage().contains("api.meeting-service.example"))
            ) {
                onFailure(401, "", "");
            } else {
                onFailure(-1, "", t.getMessage());
            }
        }
    }

    public abstract void onFailure(int code, String error, String message);

    @Override
    public abstract void onSuccess(T t);
}
