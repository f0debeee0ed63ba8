/*
 * Contract for a payment code and identity code feature. initPayCode takes an Activity and release
 * frees the feature. Generation and payment results arrive through the single PayCodeCallback
 * passed to registerPayCodeCallback. The stored authorization is saved, updated, cleared, checked
 * and refreshed through the auth methods. requestPayCodeAuth, refreshIdentityCodes and refreshAuth
 * report their outcome through Callback objects instead of return values.
 */
package com.alibaba.android.dingtalk.alipayinterface.paycode;

import android.app.Activity;

import com.alibaba.wukong.Callback;

import java.util.List;
import java.util.Map;

public interface AlipayCode {

    String OPEN_AUTH_USER_ID_KEY = "openAuthUserId";
    String OPEN_AUTH_TOKEN_KEY = "openAuthToken";
    String ACTION_LOGIN_TOKEN_INVALID = "com.alipay.android.phone.inside.LOGIN_TOKEN_INVALID";

    /**
     * 初始化Alipay付款码
     */
    void initPayCode(Activity activity);

    /**
     * 是否支持付款码
     *
     * @return 是否支持
     */
    boolean isPayCodeSupported();

    /**
     * 释放Alipay付款码相关功能
     */
    void release();

    /**
     * 设置付款码的callback
     */
    void registerPayCodeCallback(PayCodeCallback callback);

    /**
     * 更新授权信息
     */
    void updateAuthInfo(String userId, String token);


    /**
     * 请求付款码授权
     */
    void requestPayCodeAuth(String openAuthUserId, Map<String,String> params, Callback<PayCodeAuthResult> callback);

    /**
     * 清除授权信息
     */
    void clearAuthInfo();

    /**
     * 判断是否已授权
     */
    boolean isAuthorized();

    /**
     * 保存授权信息
     */
    void saveAuthInfo(String userId, String token);

    /**
     * 生成身份码
     */
    void startIdentityCode(Activity activity, IdentityCodeParam param);

    /**
     * Refreshes several identity codes in one call, and the outcome arrives as an
     * IdentityCodeRefreshResult through the callback.
     */
    void refreshIdentityCodes(List<IdentityCodeParam> params, Callback<IdentityCodeRefreshResult> callback);

    /**
     * 刷新授权
     */
    void refreshAuth(Callback<Void> callback);
}
