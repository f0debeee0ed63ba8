/*
 * Defines the account bundle's server calls: password retrieval, change and verification, SMS
 * codes, QR login and per-device login status, auth codes and tokens. Each method takes its inputs
 * and a BaseServiceCallBack that receives either the parsed result or an error message. Methods
 * returning ApiExecutorHandler hand back the handle of the sent request, while the void ones give
 * the caller no handle. The nested annotations only group the string and int constants used as
 * parameter values. With SOURCE retention the annotations are dropped from class files, but the
 * constants stay usable.
 */
package com.alibaba.dinggov.bundle.account;

import com.alibaba.dinggov.bundle.account.model.Account;
import com.alibaba.dinggov.bundle.account.model.AccountInfo;
import com.alibaba.dinggov.bundle.account.model.AccountInfoV2;
import com.alibaba.dinggov.bundle.account.model.Admin;
import com.alibaba.dinggov.bundle.account.model.AuthCode;
import com.alibaba.dinggov.bundle.account.model.BooleanResponse;
import com.alibaba.dinggov.bundle.account.model.ChangeMobile;
import com.alibaba.dinggov.bundle.account.model.ChangePassword;
import com.alibaba.dinggov.bundle.account.model.CheckPassword;
import com.alibaba.dinggov.bundle.account.model.LoginResponse;
import com.alibaba.dinggov.bundle.account.model.LoginStatus;
import com.alibaba.dinggov.bundle.account.model.QrcodeInfoResponse;
import com.alibaba.dinggov.bundle.account.model.SmsVerify;
import com.alibaba.dinggov.bundle.account.model.SystemAvatarConfig;
import com.alibaba.dinggov.bundle.account.model.VerifyPwdResponse;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.network.ApiExecutorHandler;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.fastjson.JSON;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public interface AccountService {

    @Retention(RetentionPolicy.SOURCE)
    @interface LoginType {
        /**
         * 密码登陆
         */
        String PASSWORD = "password";
    }

    /**
     * These are the type strings that sendPhoneCode and sendPhoneCodeByType compare against.
     * CHANGE_MOBILE switches both methods to the change-phone SMS endpoint.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Deprecated
    @interface VerifyCodeType {
        /**
         * 快捷登录
         */
        String SMS_LOGIN = "SMS_LOGIN";
        /**
         * 忘记密码
         */
        String FORGET_PASSWORD = "FIND_PASSWORD";
        /**
         * 修改手机号
         */
        String CHANGE_MOBILE = "CHANGE_MOBILE";
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface ChangePasswordType {
        /**
         * 短信方式
         */
        String SMS = "sms";
        /**
         * 管理员方式
         */
        String ADMIN = "admin";
    }

    /**
     * These scene numbers are sent as scene_type by verifyScenePassword; verifyPassword always
     * sends 2, the CHANGE_MOBILE scene.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface CheckPasswordSence {
        /**
         * 手势密码
         */
        int GESTURE = 1;
        /**
         * 修改手机号
         */
        int CHANGE_MOBILE = 2;
    }

    /**
     * The callback is raw here, and the implementation builds on the request passed in rather than
     * starting a new one.
     */
    ApiExecutorHandler requestAccessToken(NetworkRequest request, BaseServiceCallBack callback);

    ApiExecutorHandler listRetrievePasswordWays(AccountInfo accountInfo, BaseServiceCallBack<List<String>> callback);

    ApiExecutorHandler listRetrievePasswordWaysV2(AccountInfoV2 accountInfoV2, BaseServiceCallBack<List<String>> callback);

    ApiExecutorHandler verifyChangeMobile(ChangeMobile changeMobile, BaseServiceCallBack<Boolean> callback);

    ApiExecutorHandler changePassword(ChangePassword changePassword, BaseServiceCallBack<Boolean> callback);

    ApiExecutorHandler sendPhoneCode(SmsVerify smsVerify, BaseServiceCallBack<BooleanResponse> callback);

    /**
     * The default sends nothing, never calls the callback and returns null. An implementation that
     * does not override it gives callers neither a handle nor a result.
     */
    default ApiExecutorHandler checkSmsGatewayOpen(Long tenantID, BaseServiceCallBack<Boolean> callback) {
        return null;
    }

    @Deprecated
    ApiExecutorHandler sendPhoneCodeByType(String type, AccountInfo accountInfo, BaseServiceCallBack<Boolean> callback);

    /**
     * Takes the scene and hash type from CheckPassword, whereas verifyPassword fixes both.
     */
    void verifyScenePassword(CheckPassword checkPassword, BaseServiceCallBack<VerifyPwdResponse> callback);

    void getSystemAvatarConfig(BaseServiceCallBack<SystemAvatarConfig> callback);

    void getAuthCode(String corpid, BaseServiceCallBack<AuthCode> callback);

    ApiExecutorHandler listAccountAdmins(AccountInfo accountInfo, BaseServiceCallBack<List<Admin>> callback);

    void getLoginToken(BaseServiceCallBack<LoginResponse> callback);

    /**
     * May return null; the implementation in this bundle always does.
     */
    Account getAccount();

    @Deprecated
    void verifyPassword(String password, BaseServiceCallBack<VerifyPwdResponse> callback);

    @Deprecated
    ApiExecutorHandler getAccountSensitiveData(AccountInfo accountInfo, BaseServiceCallBack<AccountInfo> callback);

    ApiExecutorHandler getPcLoginStatus(BaseServiceCallBack<LoginStatus> callback);

    ApiExecutorHandler getQrcodeInfo(String qrloginCode, BaseServiceCallBack<QrcodeInfoResponse> callback);

    ApiExecutorHandler kickoffPcLogin(BaseServiceCallBack<BooleanResponse> callback);

    ApiExecutorHandler confirmQrLogin(String qrloginCode, BaseServiceCallBack<BooleanResponse> callback);

    ApiExecutorHandler getTabletLoginStatus(BaseServiceCallBack<LoginStatus> callback);

    ApiExecutorHandler cancelQrLogin(String qrloginCode, BaseServiceCallBack<BooleanResponse> callback);

    ApiExecutorHandler kickoffTabletLogin(BaseServiceCallBack<BooleanResponse> callback);

    ApiExecutorHandler getPasswordResetPageConfig(BaseServiceCallBack<JSON> callBack);
}
