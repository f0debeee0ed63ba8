/*
 * Implements AccountService by turning each call into a NetworkRequest and sending it through the
 * NetworkService fetched from BundlePlatform, looked up again on every call. Each method picks an
 * RPC path and adds parameters from its model, often including the device utdid. It then passes
 * sendAsync the class the response is parsed into, together with the caller's callback. Any
 * ApiExecutorHandler returned comes straight from sendAsync. Old passwords and scene-check
 * passwords go through encryptPassword before sending. The class has no fields, so its methods can
 * be called in any order.
 */
package com.alibaba.dinggov.bundle.account;

import android.text.TextUtils;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.account.login.BoolResult;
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
import com.alibaba.dinggov.bundle.account.utils.EncryptUtils;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.network.ApiExecutorHandler;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.dinggov.util.DeviceInfo;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.network.NetworkService;

import java.util.List;

public class AccountServiceImpl implements AccountService {

    /**
     * Delegates to EncryptUtils; used for the old password in changePassword and for the password
     * in both verify methods.
     */
    private String encryptPassword(String password) {
        return EncryptUtils.encrypt(password);
    }

    @Override
    public ApiExecutorHandler requestAccessToken(NetworkRequest networkRequest, BaseServiceCallBack callback) {
        // The builder is seeded with the caller's request, then gets the token path plus client,
        // namespace, device and bundle parameters. bundle_id is the app's package name.
        String bundleId = DinggovAppContext.getApplication().getPackageName();
        NetworkRequest request = new NetworkRequest.Builder(networkRequest).
                setPath("/rpc/oauth2/access_token.json").
                addParam("client_id", "YOUR_CLIENT_ID").
                addParam("namespace", "local").
                addParam("device_id", DeviceInfo.getInstance().getUtdid()).
                addParam("device_type", "android").
                addParam("bundle_id", bundleId).
                build();
        // The raw callback is passed on as is, with Void.class as the result type.
        return BundlePlatform.getService(NetworkService.class).sendAsync(request, Void.class, callback);
    }

    @Override
    public ApiExecutorHandler listRetrievePasswordWays(AccountInfo accountInfo, BaseServiceCallBack<List<String>> callback) {
        // With result type "List", the class given to sendAsync is the element type, which matches
        // the List<String> the callback expects.
        NetworkRequest request = new NetworkRequest.Builder().
                setPath("/rpc/account/listWaysToRetrievePassword").
                addParam("namespace", accountInfo.namespace).
                addParam("account", accountInfo.account).
                addParam("name", accountInfo.name).
                addParam("deviceId", DeviceInfo.getInstance().getUtdid()).
                setResultType("List")
                .build();

        return BundlePlatform.getService(NetworkService.class).sendAsync(request, String.class, callback);
    }

    @Override
    public ApiExecutorHandler listRetrievePasswordWaysV2(AccountInfoV2 accountInfoV2, BaseServiceCallBack<List<String>> callback) {
        // Identifies the account by a fieldName and fieldValue pair instead of the name used by
        // listRetrievePasswordWays.
        NetworkRequest request = new NetworkRequest.Builder().
                setPath("/rpc/account/listWaysToRetrievePasswordV2").
                addParam("namespace", accountInfoV2.namespace).
                addParam("account", accountInfoV2.account).
                addParam("fieldName", accountInfoV2.fieldName).
                addParam("fieldValue", accountInfoV2.fieldValue).
                addParam("deviceId", DeviceInfo.getInstance().getUtdid()).
                setResultType("List")
                .build();

        return BundlePlatform.getService(NetworkService.class).sendAsync(request, String.class, callback);
    }

    @Override
    public ApiExecutorHandler listAccountAdmins(AccountInfo accountInfo, BaseServiceCallBack<List<Admin>> callback) {
        NetworkRequest request = new NetworkRequest.Builder().
                setPath("/rpc/account/getAccountAdmins").
                addParam("namespace", accountInfo.namespace).
                addParam("name", accountInfo.name).
                addParam("account", accountInfo.account).
                addParam("deviceId", DeviceInfo.getInstance().getUtdid()).
                setResultType("List")
                .build();
        // Admin.class is the element type of the List<Admin> result, because result type "List" is
        // set.
        return BundlePlatform.getService(NetworkService.class).sendAsync(request, Admin.class, callback);
    }

    @Override
    public ApiExecutorHandler sendPhoneCode(SmsVerify smsVerify, BaseServiceCallBack<BooleanResponse> callback) {
        // The type picks the endpoint: CHANGE_MOBILE goes to the change-phone SMS endpoint. Any
        // other type, null included, goes to the generic sendPhoneCode, since TextUtils.equals of
        // null and a non-null string is false.
        String path;
        NetworkRequest request;

        //修改手机号
        if (TextUtils.equals(smsVerify.getType(), VerifyCodeType.CHANGE_MOBILE)) {
            path = "/rpc/oauth2/send_change_phone_sms_code.json";
            // In this branch the SmsVerify getters are sent under other keys: name as area_code,
            // verifyCode as flow_ticket and code as phone.
            request = new NetworkRequest.Builder().
                    setPath(path).
                    addParam("area_code", smsVerify.getName()).
                    addParam("flow_ticket", smsVerify.getVerifyCode()).
                    addParam("phone", smsVerify.getCode()).
                    build();
        } else {
            path = "/rpc/account/sendPhoneCode";
            // The generic path sends the mobile under the key name and the type string as
            // phoneCodeType, along with namespace, account and device id.
            request = new NetworkRequest.Builder().
                    setPath(path).
                    addParam("namespace", smsVerify.getNamespace()).
                    addParam("phoneCodeType", smsVerify.getType()).
                    addParam("name", smsVerify.getMobile()).
                    addParam("account", smsVerify.getAccount()).
                    addParam("deviceId", DeviceInfo.getInstance().getUtdid()).
                    build();
        }
        return BundlePlatform.getService(NetworkService.class).sendAsync(request, BooleanResponse.class, callback);
    }

    @Override
    public ApiExecutorHandler sendPhoneCodeByType(String type, AccountInfo accountInfo, BaseServiceCallBack<Boolean> callback) {
        String path;
        NetworkRequest request;

        // Same split as sendPhoneCode, except the change-phone path has no .json suffix and takes
        // the area code and mobile from AccountInfo under camelCase keys.
        if (TextUtils.equals(type, VerifyCodeType.CHANGE_MOBILE)) {
            path = "/rpc/oauth2/send_change_phone_sms_code";
            request = new NetworkRequest.Builder().
                    setPath(path).
                    addParam("areaCode", accountInfo.areaCode).
                    addParam("phoneCodeType", type).
                    addParam("mobile", accountInfo.mobile).
                    addParam("deviceId", DeviceInfo.getInstance().getUtdid()).
                    build();
        } else {
            path = "/rpc/account/sendPhoneCode";
            request = new NetworkRequest.Builder().
                    setPath(path).
                    addParam("namespace", accountInfo.namespace).
                    addParam("phoneCodeType", type).
                    addParam("name", accountInfo.name).
                    addParam("account", accountInfo.account).
                    addParam("deviceId", DeviceInfo.getInstance().getUtdid()).
                    build();
        }
        // The response is parsed as Boolean here, while sendPhoneCode parses into BooleanResponse.
        return BundlePlatform.getService(NetworkService.class).sendAsync(request, Boolean.class, callback);
    }

    @Override
    public ApiExecutorHandler getAccountSensitiveData(AccountInfo accountInfo, BaseServiceCallBack<AccountInfo> callback) {
        // Looks the account up by namespace, name and account and parses the answer straight into
        // AccountInfo.
        NetworkRequest request = new NetworkRequest.Builder().
                setPath("/rpc/account/getAccountSensitiveDataByAccount").
                addParam("namespace", accountInfo.namespace).
                addParam("name", accountInfo.name).
                addParam("account", accountInfo.account).
                addParam("deviceId", DeviceInfo.getInstance().getUtdid())
                .build();
        return BundlePlatform.getService(NetworkService.class).sendAsync(request, AccountInfo.class, callback);
    }

    @Override
    public ApiExecutorHandler changePassword(ChangePassword password, BaseServiceCallBack<Boolean> callback) {
        String bundleId = DinggovAppContext.getApplication().getPackageName();
        NetworkService networkService = BundlePlatform.getService(NetworkService.class);
        // Parameters common to all three flows go on the builder first; the switch then sets the
        // path and adds the flow-specific ones.
        NetworkRequest.Builder builder = new NetworkRequest.Builder()
                .addParam("namespace", password.getNamespace())
                .addParam("account", password.getAccount())
                .addParam("newPassWord", password.getNewPwd())
                .addParam("deviceId", DeviceInfo.getInstance().getUtdid());
        // A switch on a String compares with equals, so a null type throws NullPointerException. A
        // type matching none of the cases adds nothing further.
        switch (password.getType()) {
            case "RESET_BY_SMS":
                // The SMS reset proves ownership with phoneCode instead of an old password and
                // adds bundleId.
                builder.setPath("/rpc/account/setAccountPassword")
                        .addParam("phoneCode", password.getCode())
                        .addParam("newPassWord", password.getNewPwd())
                        .addParam("bundleId", bundleId);
                break;
            case "FIRST_LOGIN_CHANGE":
                // The first-login change sends the old password through encryptPassword with hash
                // type SM3, and without bundleId.
                builder.setPath("/rpc/account/forceChangeAccountPassword")
                        .addParam("oldPassWord", encryptPassword(password.getOldPwd()))
                        .addParam("passwordHashType", "SM3")
                        .addParam("newPassWord", password.getNewPwd());
                break;
            case "CHANGE_BY_OLD_PASSWORD":
                // Matches the first-login case except for the changeAccountPassword path and the
                // added bundleId.
                builder.setPath("/rpc/account/changeAccountPassword")
                        .addParam("oldPassWord", encryptPassword(password.getOldPwd()))
                        .addParam("passwordHashType", "SM3")
                        .addParam("bundleId", bundleId);
                break;
        }
        return networkService.sendAsync(builder.build(), Boolean.class, callback);
    }

    @Override
    public ApiExecutorHandler verifyChangeMobile(ChangeMobile changeMobile, final BaseServiceCallBack<Boolean> callback) {
        NetworkService networkService = BundlePlatform.getService(NetworkService.class);
        // The answer is parsed as BoolResult and unwrapped here, so the caller's callback sees a
        // plain Boolean; errors are passed through unchanged.
        BaseServiceCallBack<BoolResult> verifyCallBack = new BaseServiceCallBack<BoolResult>() {
            @Override
            public void onError(BaseErrorMessage errorMessage) {
                callback.onError(errorMessage);
            }

            @Override
            public void onSuccess(BoolResult boolResult) {
                callback.onSuccess(boolResult.isResult());
            }
        };

        // Sends the SMS code with the flow_ticket parameter, the same key the change-mobile branch
        // of sendPhoneCode sends.
        NetworkRequest request = new NetworkRequest.Builder().
                setPath("/rpc/oauth2/verify_change_phone_sms_code.json").
                addParam("sms_code", changeMobile.getSmsCode()).
                addParam("flow_ticket", changeMobile.getFlowTicket()).
                build();
        return networkService.sendAsync(request, BoolResult.class, verifyCallBack);
    }

    @Override
    public void getAuthCode(String corpid, BaseServiceCallBack<AuthCode> callback) {

        NetworkRequest request = new NetworkRequest.Builder().
                setPath("/rpc/oauth2/dingtalk_auth_code.json").
                addParam("corpid", corpid).
                build();
        // The handle returned by sendAsync is discarded, as in the other void methods, so the
        // caller gets none.
        BundlePlatform.getService(NetworkService.class).sendAsync(request, AuthCode.class, callback);
    }

    @Override
    public void getSystemAvatarConfig(BaseServiceCallBack<SystemAvatarConfig> callback) {
        // Asks the generic system-config endpoint for the entry named DEFAULT_SYSTEM_AVATARS.
        NetworkRequest request = new NetworkRequest.Builder().
                setPath("/rpc/account/getSystemConfig").
                addParam("configName", "DEFAULT_SYSTEM_AVATARS").
                build();

        BundlePlatform.getService(NetworkService.class).sendAsync(request, SystemAvatarConfig.class, callback);
    }

    @Override
    public void verifyPassword(String password, BaseServiceCallBack<VerifyPwdResponse> callback) {
        // Scene is fixed to 2 and hashing to SM3; verifyScenePassword is the general form that
        // takes both values from CheckPassword.
        NetworkRequest request = new NetworkRequest.Builder().
                setPath("/rpc/oauth2/verify_scene_password.json").
                addParam("password", encryptPassword(password)).
                addParam("hash_type", "SM3").
                addParam("scene_type", "2").
                addParam("device_id", DeviceInfo.getInstance().getUtdid()).
                build();

        BundlePlatform.getService(NetworkService.class).sendAsync(request, VerifyPwdResponse.class, callback);
    }

    @Override
    public void verifyScenePassword(CheckPassword checkPassword, BaseServiceCallBack<VerifyPwdResponse> callback) {
        // The scene is sent as decimal text, for example CheckPasswordSence.GESTURE becomes "1".
        // The hash type is sent exactly as CheckPassword gives it.
        NetworkRequest request = new NetworkRequest.Builder().
                setPath("/rpc/oauth2/verify_scene_password.json").
                addParam("password", encryptPassword(checkPassword.getPassword())).
                addParam("hash_type", checkPassword.getEncryptType()).
                addParam("scene_type", String.valueOf(checkPassword.getSence())).
                addParam("device_id", DeviceInfo.getInstance().getUtdid()).
                build();

        BundlePlatform.getService(NetworkService.class).sendAsync(request, VerifyPwdResponse.class, callback);
    }

    @Override
    public void getLoginToken(BaseServiceCallBack<LoginResponse> callback) {
        // Only the device id is added as a parameter, and the sendAsync handle is not returned to
        // the caller.
        NetworkRequest request = new NetworkRequest.Builder().
                setPath("/rpc/oauth2/dingtalk_token.json").
                addParam("device_id", DeviceInfo.getInstance().getUtdid()).
                build();

        BundlePlatform.getService(NetworkService.class).sendAsync(request, LoginResponse.class, callback);
    }

    @Override
    public Account getAccount() {
        // Always returns null, since this class holds no account.
        return null;
    }

    @Override
    public ApiExecutorHandler checkSmsGatewayOpen(Long tenantId, BaseServiceCallBack<Boolean> callback) {
        // String.valueOf on a null Long yields the text "null", which is then sent as tenantId.
        NetworkRequest request = new NetworkRequest.Builder().
                setPath("/rpc/account/isSmsGateWayOpen").
                addParam("tenantId", String.valueOf(tenantId)).
                addParam("device_id", DeviceInfo.getInstance().getUtdid()).
                build();
        // Unlike the interface default, this override sends a request and returns its handle.
        return BundlePlatform.getService(NetworkService.class).sendAsync(request, Boolean.class, callback);
    }

    @Override
    public ApiExecutorHandler getQrcodeInfo(String qrloginCode, BaseServiceCallBack<QrcodeInfoResponse> callback) {
        // getQrcodeInfo, confirmQrLogin and cancelQrLogin each send only the scanned qrlogin_code.
        // They differ in path, and getQrcodeInfo also in its result type.
        NetworkRequest request = new NetworkRequest.Builder().
                setPath("/rpc/oauth2/qrlogin/get_qrcode_info.json").
                addParam("qrlogin_code", qrloginCode).
                build();

        return BundlePlatform.getService(NetworkService.class).sendAsync(request, QrcodeInfoResponse.class, callback);
    }

    @Override
    public ApiExecutorHandler confirmQrLogin(String qrloginCode, BaseServiceCallBack<BooleanResponse> callback) {
        NetworkRequest request = new NetworkRequest.Builder().
                setPath("/rpc/oauth2/qrlogin/confirm_qrlogin.json").
                addParam("qrlogin_code", qrloginCode).
                build();

        return BundlePlatform.getService(NetworkService.class).sendAsync(request, BooleanResponse.class, callback);
    }

    @Override
    public ApiExecutorHandler cancelQrLogin(String qrloginCode, BaseServiceCallBack<BooleanResponse> callback) {
        NetworkRequest request = new NetworkRequest.Builder().
                setPath("/rpc/oauth2/qrlogin/cancel_qrlogin.json").
                addParam("qrlogin_code", qrloginCode).
                build();

        return BundlePlatform.getService(NetworkService.class).sendAsync(request, BooleanResponse.class, callback);
    }

    @Override
    public ApiExecutorHandler getPcLoginStatus(BaseServiceCallBack<LoginStatus> callback) {
        // The PC and tablet status and kickoff calls add no parameters of their own, only a path.
        NetworkRequest request = new NetworkRequest.Builder().
                setPath("/rpc/oauth2/status/get_pc_login_status.json").
                build();

        return BundlePlatform.getService(NetworkService.class).sendAsync(request, LoginStatus.class, callback);
    }

    @Override
    public ApiExecutorHandler kickoffPcLogin(BaseServiceCallBack<BooleanResponse> callback) {
        NetworkRequest request = new NetworkRequest.Builder().
                setPath("/rpc/oauth2/status/kickoff_pc_login_status.json").
                build();
        return BundlePlatform.getService(NetworkService.class).sendAsync(request, BooleanResponse.class, callback);
    }

    // ================== pad 登录状态
    @Override
    public ApiExecutorHandler getTabletLoginStatus(BaseServiceCallBack<LoginStatus> callback) {
        NetworkRequest request = new NetworkRequest.Builder().
                setPath("/rpc/oauth2/status/get_tablet_login_status.json").
                build();
        return BundlePlatform.getService(NetworkService.class).sendAsync(request, LoginStatus.class, callback);
    }

    @Override
    public ApiExecutorHandler kickoffTabletLogin(BaseServiceCallBack<BooleanResponse> callback) {
        NetworkRequest request = new NetworkRequest.Builder().
                setPath("/rpc/oauth2/status/kickoff_tablet_login_status.json").
                build();
        return BundlePlatform.getService(NetworkService.class).sendAsync(request, BooleanResponse.class, callback);
    }

    /**
     * 获取密码重置的页面配置
     */
    @Override
    public ApiExecutorHandler getPasswordResetPageConfig(BaseServiceCallBack<JSON> callback){
        // The response is parsed into fastjson JSON, so the caller receives the page config
        // without a fixed model class.
        NetworkRequest request = new NetworkRequest.Builder().
                setPath("/rpc/account/getPasswordResetPageConfig").
                addParam("device_type","android").
                addParam("device_id", DeviceInfo.getInstance().getUtdid()).
                build();
        return BundlePlatform.getService(NetworkService.class).sendAsync(request, JSON.class, callback);
    }
}
