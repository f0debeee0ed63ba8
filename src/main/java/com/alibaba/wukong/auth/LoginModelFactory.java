/*
 * Builds the request models for the login variants and for token refresh by copying fields from
 * the caller's input and adding the app key and device id looked up through the given Context.
 * Each method fills a fresh model and returns it, and none keeps state, so the calls can run in
 * any order. The methods that take a parameter object read its fields without a null check, so a
 * null one fails with a NullPointerException on the first field read.
 */
package com.alibaba.wukong.auth;

import android.content.Context;

import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.idl.auth.models.AdvancedLoginModel;
import com.alibaba.wukong.idl.auth.models.LoginModel;
import com.alibaba.wukong.idl.auth.models.RefreshTokenModel;
import com.alibaba.wukong.idl.auth.models.TokenLoginModel;

public class LoginModelFactory {

    /**
     * Only domain and secretToken come from the parameter; appKey and deviceId are derived from
     * the Context.
     */
    @Deprecated
    public static TokenLoginModel createTokenLoginModel(LoginParam loginParam, Context appContext) {
        TokenLoginModel model = new TokenLoginModel();
        model.domain = loginParam.domain;
        model.appKey = WKManager.getAppKey(appContext);
        model.secretToken = loginParam.secretToken;
        model.deviceId = DeviceIds.getDeviceId(appContext);
        return model;
    }

    /**
     * withRegister is copied unchanged into the model rather than read from authParam, and
     * appSecret comes from the caller while appKey comes from the Context.
     */
    public static LoginModel createLoginModel(AuthParam authParam,
                                              Context appContext, boolean withRegister) {
        LoginModel model = new LoginModel();
        model.org = authParam.org;
        model.domain = authParam.domain;
        model.openId = authParam.openId;
        model.openSecret = authParam.openSecret;
        model.appKey = WKManager.getAppKey(appContext);
        model.appSecret = authParam.appSecret;
        model.deviceId = DeviceIds.getDeviceId(appContext);
        model.withRegister = withRegister;
        return model;
    }

    /**
     * The token string is stored as given, with no check for null or empty.
     */
    public static RefreshTokenModel createRefreshTokenModel(String refreshToken, Context appContext) {
        RefreshTokenModel model = new RefreshTokenModel();
        model.refreshToken = refreshToken;
        model.appKey = WKManager.getAppKey(appContext);
        model.deviceId = DeviceIds.getDeviceId(appContext);
        return model;
    }

    /**
     * nonce, timestamp and signature are copied as received; nothing here computes or verifies the
     * signature.
     */
    public static AdvancedLoginModel createAdvancedLoginModel(ALoginParam loginParam, Context appContext) {
        AdvancedLoginModel model = new AdvancedLoginModel();
        model.domain = loginParam.domain;
        model.openId = loginParam.openId;
        model.nonce = loginParam.nonce;
        model.timestamp = loginParam.timestamp;
        model.appKey = WKManager.getAppKey(appContext);
        model.signature = loginParam.signature;
        model.deviceId = DeviceIds.getDeviceId(appContext);
        return model;
    }
}
