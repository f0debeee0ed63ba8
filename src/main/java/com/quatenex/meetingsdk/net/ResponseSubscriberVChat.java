/*
 * Funnels single errors into onFailure like the common subscriber, but passes server messages
 * through and can force a logout. A non-401 RuntimeException first reaches onFailure. Then,
 * depending on TextUtil2's login and token checks, an ExitLoginEvent or ExitTokenEvent is posted
 * on RxBus. Either event is posted only while a non-empty token value and a user bean with a user
 * are present.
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

public abstract class ResponseSubscriberVChat<T> extends DisposableSingleObserver<T> {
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
            // A message containing "401" bumps the app's error counter and reports code 401 with
            // an empty message, skipping the logout checks below.
            if (!TextUtil2.isEmpty(t.getMessage()) && t.getMessage().contains("401")) {
                VisionApp.getInstance().increaseErrorCount();
                onFailure(401, "");
            } else {
                // A ResponseException keeps its own code; other runtime errors report -1 with
                // their raw message, which may be null.
                if (t instanceof ResponseException) {
                    onFailure(((ResponseException) t).code, t.getMessage());
                } else {
                    onFailure(-1, t.getMessage());
                }
                //被迫退出登录
                if (TextUtil2.isEmpty(t.getMessage()) || t.getMessage().equals("企业用户不存在") || !TextUtil2.isLoginError(t.getMessage())) {
                    if (TextUtil2.isTokenError(t.getMessage())) {
                        //Token过期要重新登录
                        if ((VisionApp.getToken() != null
                                && !TextUtils.isEmpty(VisionApp.getToken().value)) && (VisionApp.getUserBean() != null
                                && VisionApp.getUserBean().user != null)) {
                            RxBus.getDefault().post(new ExitTokenEvent());
                        }
                    }
                } else {
                    if ((VisionApp.getToken() != null && !TextUtils.isEmpty(VisionApp.getToken().value)) && (VisionApp.getUserBean() != null && VisionApp.getUserBean().user != null)) {
                        RxBus.getDefault().post(new ExitLoginEvent());
                    }
                }
            }
        } else {
            // Other throwables, such as I/O errors that are not timeouts or refused connections,
            // count as 401 when the message mentions 401, a host-name resolution failure or one
            // fixed host; otherwise they report -1 with the raw message.
            if (!TextUtil2.isEmpty(t.getMessage()) && (t.getMessage().contains("401") || t.getMessage().contains("No address associated with hostname") || t.getMessage().contains("api.conference.example"))) {
                VisionApp.getInstance().increaseErrorCount();
                onFailure(401, "");
            } else {
                onFailure(-1, t.getMessage());
            }
        }

    }


}
