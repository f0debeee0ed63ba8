/*
 * Callbacks for an OAuth2 login: an auth result as a code and message, then the LoginAuthModel
 * once login succeeds.
 */
package com.alibaba.android.dingtalk.extension.extensionpoint.login;

import android.content.Context;

@Deprecated
public interface EpOauth2LoginCallback {

    void onAuthResult(String code, String message);

    void onLoginSuccess(Context context, LoginAuthModel loginAuthModel);
}
