/*
 * Account calls made through the network service: an asynchronous account-status lookup and two
 * synchronous logins, one built from a caller's request and one from an authorization code. Every
 * request uses one base URL, read from the env config at construction. Both logins add the device
 * id, the package name as bundle_id, and a device type that is "tablet_android" only when the pad
 * switch is on and the device is a pad.
 */
package com.alibaba.taurus.account.core.service;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.account.model.LoginResponse;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.base.BaseServiceResponse;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.dinggov.util.DeviceInfo;
import com.alibaba.dinggov.util.DeviceUtil;
import com.alibaba.taurus.account.interfaze.condition.AccountObtainCondition;
import com.alibaba.taurus.account.interfaze.model.AccountStatus;
import com.alibaba.taurus.account.interfaze.service.AccountService;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.network.NetworkService;

public class AccountServiceImpl implements AccountService {

    /**
     * Holds the base URL from getBaseUrl(2). Every request here uses it as
     * its base URL.
     */
    private final String baseUrl;

    public AccountServiceImpl() {
        // Expects ConfigService to be registered: a null service here throws, and the object is
        // not created.
        baseUrl = BundlePlatform.getService(ConfigService.class).getEnvConfig().getUrlByType(2);
    }

    @Override
    public void fetchAccountStatus(AccountObtainCondition condition, BaseServiceCallBack<AccountStatus> callback) {
        BundlePlatform.getService(NetworkService.class).sendAsync(new NetworkRequest.Builder()
                .setBaseUrl(baseUrl)
                .setPath("/rpc/account/getAccountStatusById")
                .addParam("accountId", condition.getAccount())
                .addParam("tenantId", condition.getName())
                .build(), AccountStatus.class, callback);
    }


    @Override
    public BaseServiceResponse<LoginResponse> loginByRequest(NetworkRequest req) {
        String deviceType = "android";
        boolean isOpenPad=false;

        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if(configService != null){
            // parseBoolean returns true only for "true" in any letter case, so a missing config
            // (fallback "false") or text such as "yes" leaves pad mode off; without a
            // ConfigService it also stays off.
            isOpenPad = Boolean.parseBoolean(configService.getStringConfigWithFallback("app_config", "login_is_support_pad", "false"));
        }

        // Example: a switch of "TRUE" on a pad gives "tablet_android"; the same switch on a phone,
        // or "false" on a pad, keeps "android".
        if(isOpenPad && DeviceUtil.isPad(DinggovAppContext.getApplication())){
            deviceType = "tablet_android";
        }
        String bundleId = DinggovAppContext.getApplication().getPackageName();

        // Starts from the caller's request, then sets this service's base URL and the token path
        // and adds the fixed client id and namespace plus the device fields.
        NetworkRequest loginReq = new NetworkRequest.Builder(req)
                .setBaseUrl(baseUrl)
                .setPath("/rpc/oauth2/access_token.json")
                .addParam("client_id", "zwdd-mobile-android")
                .addParam("namespace", "local")
                .addParam("device_id", DeviceInfo.getInstance().getUtdid())
                .addParam("device_type", deviceType)
                .addParam("bundle_id", bundleId)
                .build();

        // Synchronous: the response goes back to the caller instead of to a callback.
        return BundlePlatform.getService(NetworkService.class).sendSync(loginReq, LoginResponse.class);
    }

    @Override
    public BaseServiceResponse<LoginResponse> loginByCredentials(String appId, String entityId, String code) {
        String deviceType = "android";
        boolean isOpenPad=false;

        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        // Same pad-mode rule as loginByRequest.
        if(configService != null){
            isOpenPad= Boolean.parseBoolean(configService.getStringConfigWithFallback("app_config", "login_is_support_pad", "false"));
        }

        if(isOpenPad && DeviceUtil.isPad(DinggovAppContext.getApplication())){
            deviceType = "tablet_android";
        }

        String bundleId = DinggovAppContext.getApplication().getPackageName();

        // Unlike loginByRequest, builds a new request: the caller's appId becomes client_id, and
        // entityId and code are sent as idp_entity_id and code.
        NetworkRequest request = new NetworkRequest.Builder()
                .setBaseUrl(this.baseUrl)
                .setPath("/rpc/oauth2/authorization_by_code.json")
                .addParam("client_id", appId)
                .addParam("idp_entity_id", entityId)
                .addParam("code", code)
                .addParam("device_id", DeviceInfo.getInstance().getUtdid())
                .addParam("device_type", deviceType)
                .addParam("bundle_id", bundleId)
                .build();

        return BundlePlatform.getService(NetworkService.class).sendSync(request, LoginResponse.class);
    }


}
