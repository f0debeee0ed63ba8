/*
 * Maps each failed single request to an integer type and a message for onFailure. When the message
 * marks a login or token error, it also posts a logout event.
 */
package com.quatenex.meetingsdk.net;

import android.text.TextUtils;

import com.quatenex.meetingsdk.VisionApp;
import com.quatenex.meetingsdk.event.ExitLoginEvent;
import com.quatenex.meetingsdk.event.ExitTokenEvent;
import com.quatenex.meetingsdk.rxbus.RxBus;
import com.quatenex.meetingsdk.utils.TextUtil2;

import io.reactivex.observers.DisposableSingleObserver;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

public abstract class CommonBaseResponseSubscriber<T> extends DisposableSingleObserver<T> {

    public abstract void onSuccess(T t);

    public CommonBaseResponseSubscriber() {
    }

    /**
     * The method is final, so subclasses handle errors only through onFailure.
     * IllegalStateException is a RuntimeException, so it must be tested before the generic
     * RuntimeException branch to keep its own message.
     */
    @Override
    public final void onError(Throwable throwable) {

        // Timeouts and refused connections both report type -1 with fixed text.
        if (throwable instanceof SocketTimeoutException) {
            onFailure(-1, "\u8fde\u63a5\u8d85\u65f6\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5");
        } else if (throwable instanceof ConnectException) {
            onFailure(-1, "\u65e0\u6cd5\u8fde\u63a5\u670d\u52a1\u5668");
        } else if (throwable instanceof IllegalStateException) {
            onFailure(-1, "\u670d\u52a1\u5668\u5f02\u5e38");
        } else if (throwable instanceof RuntimeException) {
            // Any message containing 401 counts as an auth error: the error count rises and
            // onFailure gets type 401 with an empty message.
            if (!TextUtil2.isEmpty(throwable.getMessage()) && throwable.getMessage().contains("401")) {
                VisionApp.getInstance().increaseErrorCount();
                onFailure(401, "");
            } else {
                // This branch is reached only for RuntimeExceptions; a ResponseException supplies
                // its own code as the type.
                if (throwable instanceof ResponseException) {
                    onFailure(((ResponseException) throwable).code, throwable.getMessage());
                } else {
                    onFailure(-1, throwable.getMessage());
                }
                // The logout event is posted after onFailure has run, and only while a token value
                // and a user are present.
                if (TextUtil2.isLoginError(throwable.getMessage())) {
                    if (VisionApp.getToken() != null && !TextUtils.isEmpty(VisionApp.getToken().value) && VisionApp.getUserBean() != null && VisionApp.getUserBean().user != null) {
                        //当前处于登录状态，退出
                        RxBus.getDefault().post(new ExitLoginEvent());
                    }
                } else if (TextUtil2.isTokenError(throwable.getMessage())) {
                    if (VisionApp.getToken() != null && !TextUtils.isEmpty(VisionApp.getToken().value) && VisionApp.getUserBean() != null && VisionApp.getUserBean().user != null) {
                        //当前处于登录状态，退出
                        RxBus.getDefault().post(new ExitTokenEvent());
                    }
                }


            }

        } else {

            // Non-runtime errors that mention 401, an unresolvable host or the service's host name
            // are all treated as the 401 case.
            if (!TextUtil2.isEmpty(throwable.getMessage()) && (throwable.getMessage().contains("401")
                    || throwable.getMessage().contains("No address associated with hostname")
                    || throwable.getMessage().contains("api.conference.example"))) {
                VisionApp.getInstance().increaseErrorCount();
                onFailure(401, "");
            } else {
                onFailure(-1, throwable.getMessage());
            }

        }
    }

    public abstract void onFailure(int type, String msg);
}
