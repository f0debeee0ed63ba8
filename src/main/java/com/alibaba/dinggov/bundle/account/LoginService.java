/*
 * Declares the account network calls: token request, token validation, logout, a blocking token
 * refresh, and the multi-factor steps of fetching ticket info, sending and checking an SMS code,
 * and exchanging it for an access token. Each asynchronous call reports through its callback, and
 * most of them return a handler.
 */
package com.alibaba.dinggov.bundle.account;

import com.alibaba.dinggov.bundle.account.model.BooleanResponse;
import com.alibaba.dinggov.bundle.account.model.LoginResponse;
import com.alibaba.dinggov.bundle.account.model.MfaTicketInfo;
import com.alibaba.dinggov.bundle.account.model.ValidateTokenResponse;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.network.ApiExecutorHandler;
import com.alibaba.dinggov.foundation.network.NetworkRequest;

@Deprecated
public interface LoginService {

    ApiExecutorHandler requestAccessToken(NetworkRequest request, BaseServiceCallBack callBack);

    ApiExecutorHandler validateToken(NetworkRequest request, BaseServiceCallBack<ValidateTokenResponse> callBack);

    /**
     * Unlike the other asynchronous calls, logout returns no handler to the caller.
     */
    void logout(BaseServiceCallBack callBack);

    /**
     * Blocks and returns an integer status code instead of using a callback.
     */
    int getRefreshTokenResult();

    ApiExecutorHandler getMfaAuthInfo(NetworkRequest request,
            BaseServiceCallBack<MfaTicketInfo> callBack);

    ApiExecutorHandler sendMfaSmsCode(NetworkRequest request,
            BaseServiceCallBack<BooleanResponse> callBack);

    // 校验mfa验证码是否正确
    ApiExecutorHandler verifyMfaSmsCode(NetworkRequest request,
            BaseServiceCallBack<BooleanResponse> callBack);

    // 二次认证后，获取accesstoken
    ApiExecutorHandler getMfaAccessToken(NetworkRequest request,
            BaseServiceCallBack<LoginResponse> callBack);
}
