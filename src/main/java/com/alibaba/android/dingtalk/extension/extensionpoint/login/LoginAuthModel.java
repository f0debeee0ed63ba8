package com.alibaba.android.dingtalk.extension.extensionpoint.login;

/**
 * What an OAuth2 login hands to EpOauth2LoginCallback.onLoginSuccess. No caller reads its fields.
 */
@Deprecated
public class LoginAuthModel {
}
