/*
 * Base observer for single-result SOAP calls that turns every error into either a user-facing
 * onFailure message or a ReLoginEvent posted on RxBus. Socket timeouts and connection failures get
 * fixed messages. Any other error has its message searched for two server texts, and a match posts
 * a ReLoginEvent instead of calling onFailure. onError is final, so subclasses implement only
 * onSuccess and onFailure and cannot bypass this mapping.
 */
package com.solrelio.zong.net.soap;

import com.solrelio.zong.event.ReLoginEvent;
import com.solrelio.zong.event.RxBus;

import io.reactivex.observers.DisposableSingleObserver;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

/**
 * 统一错误处理
 */
public abstract class SoapSubscriber<T> extends DisposableSingleObserver<T> {

    @Override
    public final void onError(Throwable e) {
        if (e instanceof SocketTimeoutException) {
            onFailure("连接超时，请稍候重试");
        } else if (e instanceof ConnectException) {
            onFailure("无法连接服务器");
        } else if (e instanceof RuntimeException){
            if (e.getMessage() != null && e.getMessage().contains("您的账号在其他地方登录")){
                RxBus.getInstance().postEvent(new ReLoginEvent(e.getMessage()));
            }else if (e.getMessage() != null && e.getMessage().contains("未登录或连接超时")){
                RxBus.getInstance().postEvent(new ReLoginEvent(1,e.getMessage()));
            }else {
                onFailure(e.getMessage());
            }
        }else if (e.getMessage() != null && e.getMessage().contains("您的账号在其他地方登录")) {
            RxBus.getInstance().postEvent(new ReLoginEvent(e.getMessage()));
        } else if (e.getMessage() != null && e.getMessage().contains("未登录或连接超时")) {
            RxBus.getInstance().postEvent(new ReLoginEvent(1,e.getMessage()));
        } else {
            // An exception with no message reaches onFailure as null.
            onFailure(e.getMessage());
        }
    }

    @Override
    public abstract void onSuccess(T t);

    /**
     * 错误回调
     * @param errorMessage 错误信息
     */
    public abstract void onFailure(String errorMessage);

}
