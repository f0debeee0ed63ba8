/*
 * Implements LoginService by setting a fixed path, plus extra parameters for some calls, on a
 * NetworkRequest and sending it through NetworkService. Most methods are asynchronous and pass the
 * caller's callback straight through. The refresh path is synchronous: getRefreshTokenResult uses
 * either the older refresh endpoint or refreshNewToken, depending on the app_config flag
 * account_refresh_token_grey. Either way it stores new tokens through AccountUtil.saveRefreshToken
 * and maps the outcome to an integer code. refreshNewToken then fires a separate asynchronous
 * request to clear tokens tied to the old value, and that request's result is only logged.
 */
package com.alibaba.dinggov.bundle.account;

import android.text.TextUtils;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.account.model.BooleanResponse;
import com.alibaba.dinggov.bundle.account.model.LoginResponse;
import com.alibaba.dinggov.bundle.account.model.MfaTicketInfo;
import com.alibaba.dinggov.bundle.account.model.ValidateTokenResponse;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.AccountLogger;
import com.alibaba.dinggov.foundation.account.AccountMZService;
import com.alibaba.dinggov.foundation.account.CommonAccountService;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.base.BaseServiceResponse;
import com.alibaba.dinggov.foundation.network.ApiExecutorHandler;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.dinggov.util.DeviceInfo;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.account.core.R;
import com.alibaba.taurus.config.ConfigUtils;
import com.alibaba.taurus.network.NetworkService;

public class LoginServiceImpl implements LoginService {
    private static final String TAG = "LoginServiceImpl";

    @Override
    public ApiExecutorHandler requestAccessToken(NetworkRequest request, BaseServiceCallBack callBack) {
        String bundleId = DinggovAppContext.getApplication().getPackageName();
        NetworkRequest.Builder built = new NetworkRequest.Builder(request).setPath("/rpc/oauth2/access_token.json")
                .addParam("client_id", "your-client-id")
                .addParam("namespace", "local")
                .addParam("device_id", DeviceInfo.getInstance().getUtdid())
                .addParam("device_type", "android")
                .addParam("bundle_id",bundleId);
        return BundlePlatform.getService(NetworkService.class).sendAsync(built.build(), Void.class, callBack);
    }

    @Override
    public void logout(BaseServiceCallBack callBack) {
        String accessToken = BundlePlatform.getService(CommonAccountService.class).getAccessToken();
        NetworkRequest request = new NetworkRequest.Builder().setPath("/rpc/oauth2/disable_token.json").addParam("access_token", accessToken).build();
        BundlePlatform.getService(NetworkService.class).sendAsync(request, Void.class, callBack);
    }

    /**
     * 后台刷新token的接口
     */
    @Override
    public int getRefreshTokenResult() {
        // When this flag is true, the whole refresh goes through refreshNewToken and the code
        // below is skipped.
        if (ConfigUtils.getBooleanConfig("app_config", "account_refresh_token_grey")) {
            return refreshNewToken();
        }
        // The token read from AccountMZService is sent as the refresh_token parameter.
        String oldAccessToken = BundlePlatform.getService(AccountMZService.class).getAccessToken();
        NetworkRequest.Builder builder = new NetworkRequest.Builder()
                                                 .setPath("/rpc/oauth2/refresh_token.json")
                                                 .addParam("grant_type", "refresh_token")
                                                 .addParam("refresh_token", oldAccessToken);
        NetworkService networkService = BundlePlatform.getService(NetworkService.class);
        AccountLogger.logVerbose(TAG, "refresh token send request start");
        BaseServiceResponse resp = networkService.sendSync(builder.build(), LoginResponse.class);
        // Result codes are 0 when both new tokens arrive, and -12 for a success missing either
        // token or for the server-error code. Any other error code is parsed as the result, and
        // the result stays -10 if that code is not an integer.
        int result = -10;
        // The do/while(false) lets a complete success break out before the fallback assignment of
        // -12.
        do {
            if (resp.isSuccess()) {
                LoginResponse response = (LoginResponse) resp.getData();
                if (response != null && !TextUtils.isEmpty(response.access_token) && !TextUtils.isEmpty(response.refresh_token)) {
                    result = 0;
                    AccountUtil.saveRefreshToken(response);
                    break;
                }
                result = -12;
            } else {
                BaseErrorMessage errorMessage = (BaseErrorMessage) resp.getError();
                String code = errorMessage.errorCode;
                // The server-error code comes from a string resource and is compared as text
                // before any parse is attempted.
                if (DinggovAppContext.getApplication().getString(R.string.response_code_error_server).equals(code)) {
                    result = -12;
                } else {
                    try {
                        // For example, error code "1003" returns 1003, while "abc" throws, gets
                        // logged and leaves -10.
                        result = Integer.parseInt(code);
                    } catch (Exception e) {
                        AccountLogger.logException(TAG, "parse exception", e);
                    }
                }
            }
        } while (false);
        return result;
    }

    //使用新的接口刷新token
    private int refreshNewToken() {
        // Uses the same result codes as the older path and also sends device type and id. Every
        // exception is caught by the outer block, including one from Integer.parseInt on a
        // non-numeric code, so any failure before an assignment leaves the result at -10.
        int result = -10;
        try {
            String oldAccessToken = BundlePlatform.getService(AccountMZService.class).getAccessToken();
            NetworkRequest.Builder builder = (new NetworkRequest.Builder()).setPath("/rpc/oauth2/get_new_token_by_refresh_token.json")
                                                     .addParam("grant_type", "refresh_token")
                                                     .addParam("device_type", "android")
                                                     .addParam("device_id", DeviceInfo.getInstance().getUtdid())
                                                     .addParam("refresh_token", oldAccessToken);
            NetworkService networkService = BundlePlatform.getService(NetworkService.class);
            AccountLogger.logVerbose("LoginServiceImpl", "new refresh token send request start");
            BaseServiceResponse resp = networkService.sendSync(builder.build(), LoginResponse.class);
            if (resp.isSuccess()) {
                LoginResponse response = (LoginResponse) resp.getData();
                if (response != null && !TextUtils.isEmpty(response.access_token) && !TextUtils
                                                                                            .isEmpty(response.refresh_token)) {
                    result = 0;
                    AccountUtil.saveRefreshToken(response);
                    // Runs only after the new tokens are saved, and passes the previous token and
                    // the new access token to the clearing endpoint.
                    this.clearOldAccessToken(oldAccessToken, response.access_token);
                } else {
                    result = -12;
                }
            } else {
                BaseErrorMessage errorMessage = (BaseErrorMessage) resp.getError();
                String code = errorMessage.errorCode;
                if (DinggovAppContext.getApplication().getString(R.string.response_code_error_server).equals(code)) {
                    result = -12;
                } else {
                    result = Integer.parseInt(code);
                }
            }
        } catch (Exception e) {
            AccountLogger.logException("LoginServiceImpl", "exception", e);
        }

        return result;
    }

    /**
     * Returns early when either token is empty, sends nothing if NetworkService is unavailable,
     * and catches every Throwable. A failure here therefore never changes the refresh result
     * already computed, and the asynchronous outcome is only logged.
     */
    private void clearOldAccessToken(String oldRefreshToken, String newAccessToken) {
        try {
            if (TextUtils.isEmpty(oldRefreshToken) || TextUtils.isEmpty(newAccessToken)) {
                return;
            }

            NetworkService networkService = BundlePlatform.getService(NetworkService.class);
            NetworkRequest.Builder builder = (new NetworkRequest.Builder()).addParam("device_type", "android")
                                                     .addParam("device_id", DeviceInfo.getInstance().getUtdid())
                                                     .addParam("old_refresh_token", oldRefreshToken)
                                                     .addParam("access_token", newAccessToken)
                                                     .setPath("/rpc/oauth2/clear_token_by_refresh_token.json");
            if (networkService != null) {
                // The response is read as a JSONObject but is only used to log success.
                networkService.sendAsync(builder.build(), JSONObject.class, new BaseServiceCallBack() {
                    @Override
                    public void onError(BaseErrorMessage errorMsg) {
                        this.onClearTokenError(errorMsg);
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        this.onClearTokenSuccess((JSONObject) obj);
                    }

                    public void onClearTokenError(BaseErrorMessage errorMessage) {
                        AccountLogger.logError("LoginServiceImpl", "clearOldAccessToken network exception");
                    }

                    public void onClearTokenSuccess(JSONObject jsonObject) {
                        AccountLogger.logVerbose("LoginServiceImpl", "clearOldAccessToken success");
                    }
                });
            }
        } catch (Throwable e) {
            AccountLogger.logException(TAG, "clearOldAccessToken exception", e);
        }
    }


    @Override
    public ApiExecutorHandler validateToken(NetworkRequest request, BaseServiceCallBack<ValidateTokenResponse> callBack) {
        // validateToken and the four MFA methods below share one pattern: copy the caller's
        // request, set the endpoint path, and send it asynchronously with the response class the
        // callback expects.
        NetworkRequest.Builder built = new NetworkRequest.Builder(request).setPath("/rpc/oauth2/validate_token.json");
        return BundlePlatform.getService(NetworkService.class).sendAsync(built.build(), ValidateTokenResponse.class, callBack);
    }

    @Override
    public ApiExecutorHandler getMfaAuthInfo(NetworkRequest request, BaseServiceCallBack<MfaTicketInfo> callBack) {
        NetworkRequest.Builder built = new NetworkRequest.Builder(request).setPath("/rpc/oauth2/get_mfa_auth_info.json");
        return BundlePlatform.getService(NetworkService.class).sendAsync(built.build(), MfaTicketInfo.class, callBack);
    }

    @Override
    public ApiExecutorHandler sendMfaSmsCode(NetworkRequest request, BaseServiceCallBack<BooleanResponse> callBack) {
        NetworkRequest.Builder built = new NetworkRequest.Builder(request).setPath("/rpc/oauth2/send_mfa_sms_code.json");
        return BundlePlatform.getService(NetworkService.class).sendAsync(built.build(), BooleanResponse.class, callBack);
    }

    @Override
    public ApiExecutorHandler verifyMfaSmsCode(NetworkRequest request, BaseServiceCallBack<BooleanResponse> callBack) {
        NetworkRequest.Builder built = new NetworkRequest.Builder(request).setPath("/rpc/oauth2/verify_mfa_sms_code.json");
        return BundlePlatform.getService(NetworkService.class).sendAsync(built.build(), BooleanResponse.class, callBack);
    }

    @Override
    public ApiExecutorHandler getMfaAccessToken(NetworkRequest request, BaseServiceCallBack<LoginResponse> callBack) {
        NetworkRequest.Builder built = new NetworkRequest.Builder(request).setPath("/rpc/oauth2/get_mfa_access_token.json");
        return BundlePlatform.getService(NetworkService.class).sendAsync(built.build(), LoginResponse.class, callBack);
    }
}
