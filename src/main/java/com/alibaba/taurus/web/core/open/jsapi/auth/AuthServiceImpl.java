/*
 * Serves three JS APIs about the signed-in user: an auth code, the login user's profile, and
 * account identifiers. process sends each name to its own method, and each method answers through
 * the JsApiCallBack with a JSONObject. getAuthCode and getLoginUser wait on asynchronous account
 * and contact service calls and forward failures unchanged. getAccount is built at once from
 * LoginManager's current user info.
 */
package com.alibaba.taurus.web.core.open.jsapi.auth;

import android.text.TextUtils;

import com.alibaba.dinggov.bundle.account.AccountService;
import com.alibaba.dinggov.bundle.account.model.AuthCode;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.ContactService;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.bundle.foundation.account.mozi.session.UserInfo;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AuthServiceImpl implements JsApiService {

    private static final String authCodeApi = "getAuthCode";

    private static final String loginUserApi = "getLoginUser";

    private static final String accountApi = "getAccount";

    @Override
    public List<String> getApiNameList() {
        List<String> nameList = new ArrayList<>();
        nameList.add(authCodeApi);
        nameList.add(loginUserApi);
        nameList.add(accountApi);
        return nameList;
    }

    @Override
    public boolean process(String apiName, JsApiContext context, JsApiCallBack back) {
        if (TextUtils.isEmpty(apiName)) {
            return false;
        }
        switch (apiName) {
            case authCodeApi:
                fetchAuthCode(context, back);
                return true;
            case loginUserApi:
                fetchLoginUser(context, back);
                return true;
            case accountApi:
                fetchAccount(context, back);
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * The refresh token from LoginManager is passed as the tenantId argument. On success the page
     * gets {code, expiresIn}; on failure the service's errorCode and errorMsg are passed through.
     */
    private void fetchAuthCode(final JsApiContext context, final JsApiCallBack back) {
        String corpId = context.getParams().getString("corpId");
        String tenantId = LoginManager.getInstance().getRefreshToken();
        BundlePlatform.getService(AccountService.class).getAuthCode(tenantId, new BaseServiceCallBack<AuthCode>() {
            @Override
            public void onSuccess(AuthCode data) {
                JSONObject result = new JSONObject();
                result.put("code", data.code);
                result.put("expiresIn", data.expiresIn);
                back.onSuccess(result);
            }

            @Override
            public void onFailure(BaseErrorMessage status) {
                back.onError(status.errorCode, status.errorMsg);
            }
        });
    }

    private void fetchLoginUser(final JsApiContext context, final JsApiCallBack back) {
        // On success the page gets name, avatarMediaId and accountId; mainOrg is added only when
        // both the main job and its unit org are present, so otherwise the key is missing.
        BundlePlatform.getService(ContactService.class).getStaffWithFlags(true, true, new BaseServiceCallBack<Staff>() {
            @Override
            public void onSuccess(Staff data) {
                JSONObject result = new JSONObject();
                result.put("name", data.getName());
                result.put("avatarMediaId", data.getAvatar());
                if (data.getMainJob() != null && data.getMainJob().getUnitOrg() != null) {
                    result.put("mainOrg", data.getMainJob().getUnitOrg().name);
                }
                result.put("accountId", data.getAccountId());
                back.onSuccess(result);
            }

            @Override
            public void onFailure(BaseErrorMessage status) {
                back.onError(status.errorCode, status.errorMsg);
            }
        });
    }

    /**
     * Answers before returning with no service call; tenantId carries the same refresh-token value
     * that fetchAuthCode sends.
     */
    private void fetchAccount(final JsApiContext context, final JsApiCallBack back) {
        UserInfo userInfo = LoginManager.getInstance().getCurrentUserInfo();
        String accountId = userInfo.accountId;
        String employeeCode = userInfo.employeeCode;
        String tenantId = LoginManager.getInstance().getRefreshToken();
        JSONObject result = new JSONObject();
        result.put("accountId", accountId);
        result.put("employeeCode", employeeCode);
        result.put("tenantId", tenantId);
        back.onSuccess(result);
    }

    /**
     * A Serializable holder for the same three values that getAccount returns.
     */
    static class WebInternalAccount implements Serializable {
        String accountId;

        String employeeCode;

        String tenantId;

        public WebInternalAccount(String accountId, String employeeCode, String tenantId) {
            this.accountId = accountId;
            this.employeeCode = employeeCode;
            this.tenantId = tenantId;
        }
    }
}
