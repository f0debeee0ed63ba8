/*
 * Receives a request's progress as a stream of ProgressModel values and sends each one to
 * onFinished or onProgress, chosen by its finished flag. Errors become a user message through
 * onFailure. Two server texts are the exception: a login elsewhere, or not logged in or timed out.
 * These post a ReLoginEvent on RxBus instead and skip onFailure. Subclasses supply onFinished,
 * onComplete and onFailure, while onProgress is optional.
 */
package com.solrelio.zong.net.soap;

import com.solrelio.zong.event.ReLoginEvent;
import com.solrelio.zong.event.RxBus;

import io.reactivex.observers.DisposableObserver;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

/**
 * 统一处理Http请求进度信息
 */
public abstract class SoapProgressObserver extends DisposableObserver<ProgressModel> {

    @Override
    public void onNext(ProgressModel t) {
        dispatchProgress(t);
    }


    /**
     * 上传/下载进度回调
     *
     * @param progress 进度信息
     */
    public void onProgress(ProgressModel progress) {
    }


    /**
     * 请求完成回调
     *
     * @param progress 进度实体
     */
    public abstract void onFinished(ProgressModel progress);

    public final void dispatchProgress(ProgressModel model) {
        if (model.finished) {
            onFinished(model);
        } else {
            onProgress(model);
        }
    }

    @Override
    public final void onError(Throwable e) {
        // The exception type is tested before any message text, so a timeout or refused connection
        // never triggers a re-login event.
        if (e instanceof SocketTimeoutException) {
            onFailure("连接超时，请稍候重试");
        } else if (e instanceof ConnectException) {
            onFailure("无法连接服务器");
        } else if (e.getMessage() != null && e.getMessage().contains("您的账号在其他地方登录")) {
            RxBus.getInstance().postEvent(new ReLoginEvent(e.getMessage()));
        } else if (e.getMessage() != null && e.getMessage().contains("未登录或连接超时")) {
            // The extra argument 1 tells this case apart from the login-elsewhere event posted
            // above.
            RxBus.getInstance().postEvent(new ReLoginEvent(1,e.getMessage()));
        } else {
            onFailure(e.getMessage());
        }
    }

    @Override
    public abstract void onComplete();


    public abstract void onFailure(String errorMessage);
}
