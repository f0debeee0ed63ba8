package com.alibaba.android.dingtalk.openapi.account.extensionpoint;

import android.content.Context;

import java.util.Map;

/**
 * A login of the plug-in's own. When enabled it replaces the built-in login page: it collects the
 * credentials and hands them to the callback, which signs in with them.
 */
public abstract class EpCustomLogin {

    public interface LoginCallback {
        /**
         * The plug-in has the credentials; params are what the sign-in sends.
         */
        void onNext(Context loginContext, Map<String, String> params);

        void onError(String code, String msg);
    }

    public abstract boolean isEnabled();

    /**
     * Whether the login can be started now; an enabled login can.
     */
    public boolean isAvailable() {
        return isEnabled();
    }

    public abstract void login(Context context, LoginCallback callback);

    /**
     * The sign-in with the plug-in's credentials succeeded; the plug-in decides what follows.
     */
    public abstract void onLoginSuccess();

    public abstract void onLoginFailed(String code, String msg);
}
