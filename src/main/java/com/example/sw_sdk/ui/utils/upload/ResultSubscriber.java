/*
 * Base SingleObserver that keeps its subscription registered with an optional HttpLifecycle while
 * the request runs. It turns every outcome into one of two callbacks: success with the data, or
 * onFail with a code and a message for the user.
 */
package com.example.sw_sdk.ui.utils.upload;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

public abstract class ResultSubscriber<T> implements SingleObserver<T> {
    private Disposable disposable;

    private HttpLifecycle lifecycle;

    public void setLifecycle(HttpLifecycle lifecycle) {
        this.lifecycle = lifecycle;
        // Covers the case where the lifecycle arrives after onSubscribe; when it arrives first,
        // onSubscribe does the registering instead.
        if (this.lifecycle != null && disposable != null)
            this.lifecycle.onHttpStart(disposable);
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        this.disposable = disposable;
        if (this.lifecycle != null)
            this.lifecycle.onHttpStart(disposable);
    }

    @Override
    public void onSuccess(T t) {
        if (this.lifecycle != null)
            lifecycle.onHttpFinish(disposable);
        success(t);
    }


    @Override
    public void onError(Throwable e) {

        if (this.lifecycle != null)
            lifecycle.onHttpFinish(disposable);
        // Order matters: IllegalStateException is itself a RuntimeException, so it must be tested
        // before the general RuntimeException branch. Every error that did not come from the
        // server is reported with code -1.
        if (e instanceof SocketTimeoutException) {//请求超时
            onFail(-1, "连接超时，请稍候重试");
        } else if (e instanceof ConnectException) {//网络连接异常
            onFail(-1, "无法连接服务器");
        } else if (e instanceof IllegalStateException) {
            onFail(-1, "服务器异常");
        } else if (e instanceof RuntimeException) {
            // A ResponseException only reaches this branch if it is a RuntimeException; it passes
            // on the code the server sent.
            if (e instanceof ResponseException) { // 服务器返回的错误
                ResponseException responseException = (ResponseException) e;
                onFail(responseException.getCode(), e.getMessage());
            } else {
                onFail(-1, e.getMessage());
            }
        } else {
            onFail(-1, e.getMessage());
        }
    }

    public abstract void onFail(int errorCode, String message);

    public abstract void success(T data);

}
