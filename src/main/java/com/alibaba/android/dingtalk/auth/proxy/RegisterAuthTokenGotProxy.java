package com.alibaba.android.dingtalk.auth.proxy;

import com.alibaba.android.dingtalk.auth.AuthToken;
import com.alibaba.wukong.Callback;

/**
 * Gets the auth tokens for the auth service from the app's account module, when the connection
 * asks for them.
 */
public interface RegisterAuthTokenGotProxy {
    void getAuthToken(Callback<AuthToken> callback);
}
