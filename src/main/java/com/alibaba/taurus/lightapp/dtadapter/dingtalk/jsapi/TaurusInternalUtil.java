/*
 * Provides tenant and environment helpers to the light-app runtime. getCorpIdByOrgId returns
 * LoginManager's refresh token, and getOrgIdByCorpId sends that same value as tenantId to a
 * network query and returns the tenant description. graySwitchLemon reads a boolean config switch,
 * and getDevEnv maps the configured environment type to a name. Only the tenant lookup is also
 * reachable through JsApiService, where it shares fetchOrgIdByCorpId with the plugin path. The
 * other actions answer synchronously with OK or ERROR responses.
 */
package com.alibaba.taurus.lightapp.dtadapter.dingtalk.jsapi;

import android.text.TextUtils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.lightapp.runtime.ActionRequest;
import com.alibaba.lightapp.runtime.ActionResponse;
import com.alibaba.lightapp.runtime.PluginAction;
import com.alibaba.lightapp.runtime.plugin.internal.Util;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.lightapp.dtadapter.bean.ErrorMessage;
import com.alibaba.taurus.lightapp.dtadapter.bean.JsonWrapper;
import com.alibaba.taurus.lightapp.dtadapter.bean.QueryTenantByIdBeen;
import com.alibaba.taurus.lightapp.dtadapter.inf.DefaultMpaasJsonResCallBack;
import com.alibaba.taurus.lightapp.dtadapter.inf.DefaultTinyJsonResCallBack;
import com.alibaba.taurus.lightapp.dtadapter.inf.JsonResCallBack;
import com.alibaba.taurus.network.NetworkService;
import com.alibaba.taurus.network.ServiceCallBack;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TaurusInternalUtil extends Util implements JsApiService {
    //corpId转orgId
    private final static String getOrgIdByCorpIdApiName = "internal.util.getOrgIdByCorpId";

    @Override
    @PluginAction(async = false)
    public ActionResponse getCorpIdByOrgId(ActionRequest req) {
        try {
            String corpId = LoginManager.getInstance().getRefreshToken();

            return new ActionResponse(ActionResponse.Status.OK, corpId);
        } catch (Exception e) {
            e.printStackTrace();
            JSONObject result = buildErrorResult(-1, e.getMessage());
            return new ActionResponse(ActionResponse.Status.ERROR, result);
        }
    }

    @PluginAction(async = false)
    @Override
    public ActionResponse getOrgIdByCorpId(ActionRequest req) {
        fetchOrgIdByCorpId(new DefaultTinyJsonResCallBack(this, req));
        return ActionResponse.furtherResponse();
    }

    /**
     * The tenant lookup reports every failure with code "2": a failed request, a null result or a
     * missing network service.
     */
    private void fetchOrgIdByCorpId(final JsonResCallBack callBack) {
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        // If ConfigService is missing, the base URL stays empty and the request is still built
        // with it.
        String baseUrl = "";
        if (configService != null) {
            baseUrl = configService.getEnvConfig().getUrlByType(2);
        }
        NetworkService networkService = BundlePlatform.getService(NetworkService.class);
        if (networkService != null) {
            // The refresh token is sent as the tenantId query parameter to
            // /rpc/client/queryTenantById.
            NetworkRequest request = new NetworkRequest.Builder()
                    .setBaseUrl(baseUrl)
                    .addParam("tenantId", LoginManager.getInstance().getRefreshToken())
                    .setPath("/rpc/client/queryTenantById")
                    .build();
            networkService.sendAsyncWithCallback(request, QueryTenantByIdBeen.class, new ServiceCallBack() {
                @Override
                public void onFailure(BaseErrorMessage errorMessage) {
                    // onFailure is routed into onError, so both failure callbacks produce the same
                    // error "2" reply.
                    onError((BaseErrorMessage) errorMessage);
                }

                @Override
                public void onSuccess(Object msgObject) {
                    handleTenant((QueryTenantByIdBeen) msgObject);
                }

                @Override
                public void onError(BaseErrorMessage errorMessage) {
                    callBack.onError(new ErrorMessage("2", errorMessage.getErrorMsg()));
                }

                public void handleTenant(QueryTenantByIdBeen queryTenantByIdBeen) {
                    // A non-null result passes only its tenant description on to the page.
                    if (queryTenantByIdBeen != null) {
                        callBack.onSuccess(new JsonWrapper(queryTenantByIdBeen.getTenantDescription()));
                    } else {
                        callBack.onError(new ErrorMessage("2", "result is null"));
                    }
                }
            });
        } else {
            GDLogUtil.error("doc", "staffIdTransformUid", "networkService is null");
            callBack.onError(new ErrorMessage("2", "networkService is null"));
        }
    }

    @PluginAction(async = false)
    @Override
    public ActionResponse graySwitchLemon(ActionRequest req) {
        if (req == null || req.args == null) {
            // A null request or null args is rejected at once with error 16.
            return new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(16, "req or args is null"));
        }
        // module defaults to "general"; key defaults to ""; and default is false when absent.
        String module = req.args.optString("module", "general");
        String key = req.args.optString("key");
        boolean defaultValue = req.args.optBoolean("default");
        // isGrey starts at the caller's default so that a missing ConfigService still returns that
        // default.
        boolean isGrey = defaultValue;
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (configService != null) {
            // The config lookup is given the same default, which applies when no value is stored
            // for the key.
            isGrey = configService.getBooleanConfig(key, defaultValue);
        }

        return new ActionResponse(ActionResponse.Status.OK, isGrey);
    }

    @PluginAction(async = false)
    @Override
    public ActionResponse getDevEnv(ActionRequest req) {
        try {
            // A JSONException while building the result becomes error 3 with the message prefixed
            // by "Json exception".
            JSONObject result = buildDevEnvInfo();
            return new ActionResponse(ActionResponse.Status.OK, result);
        } catch (JSONException e) {
            return new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(3, "Json exception " + e.getMessage()));
        }
    }

    private JSONObject buildDevEnvInfo() throws JSONException {
        JSONObject result = new JSONObject();
        // getService is dereferenced directly here, unlike the other methods, which check it for
        // null.
        int envType = BundlePlatform.getService(ConfigService.class).getEnvConfig().getEnvType();

        // Environment type 1 maps to an empty "type", 2 maps to "prepub", and any other value maps
        // to "publish"; for example, envType 5 gives {type:"publish"}.
        switch (envType) {
            case 1:
                result.put("type", "");
                break;
            case 2:
                result.put("type", "prepub");
                break;
            default:
                result.put("type", "publish");
                break;
        }

        return result;
    }


    @Override
    public List<String> getApiNameList() {
        // Only the tenant lookup is registered for JsApiService; the other actions are reachable
        // only through the runtime plugin path.
        List<String> apiList = new ArrayList<String>();
        apiList.add(getOrgIdByCorpIdApiName);
        return apiList;
    }

    @Override
    public boolean process(String apiName, JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {
        if (TextUtils.isEmpty(apiName)) {
            return false;
        }

        switch (apiName) {
            case getOrgIdByCorpIdApiName:
                try {
                    // The tiny and mPaaS callbacks share fetchOrgIdByCorpId; an exception thrown
                    // while starting the request is printed, and the name is still reported as
                    // handled.
                    fetchOrgIdByCorpId(new DefaultMpaasJsonResCallBack(jsApiCallBack));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;

            default:
                return false;

        }
    }
}
