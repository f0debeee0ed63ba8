/*
 * Decides whether a web page may call a JS API that needs authorization, and serves the
 * "authConfig" JS API that asks a server which APIs a ticket grants. Three settings in the
 * "app_config" group are read once when the singleton is built and replaced later by a config
 * listener: the list of APIs that need authorization, a whitelist of appIds and hosts, and a
 * remote on/off switch. hasPermission checks the switch, then the API list, then the whitelist,
 * then the permittedApis cache keyed by appId or URL host. validateTicket fills that cache on
 * success and removes the entries on failure, so an API on the list passes only after authConfig
 * has succeeded for the same key, unless the key is whitelisted.
 */
package com.alibaba.taurus.web.core.open.jsapi.auth;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.dinggov.util.FlavorConfigUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.android.trace.utils.TraceUtils;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.config.interfaze.notify.ConfigChangedListener;
import com.alibaba.taurus.network.NetworkService;
import com.alibaba.taurus.web.core.R;
import com.alibaba.taurus.web.core.open.jsapi.auth.model.ValidResult;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;
import com.alibaba.taurus.web.model.WebLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiAuthServiceImpl implements JsApiService {

    /**
     * The instance is built when Holder is first loaded, on the first getInstance call, so config
     * reading and listener registration happen then.
     */
    static final class Holder {
        private static final ApiAuthServiceImpl INSTANCE = new ApiAuthServiceImpl();

        private Holder() {}
    }

    public static ApiAuthServiceImpl getInstance() {
        return Holder.INSTANCE;
    }

    private static final String logTag = "ApiAuthServiceImpl";

    /**
     * 缓存api权限信息：
     * key：appId或者url中的host
     * value：有权限使用的api列表
     */
    private Map<String, List<String>> permittedApis;
    /**
     * Config key of the remote switch; its raw value goes into remoteAuthRequired, with "true" as
     * the fallback.
     */
    private static final String authRequiredKey = "jsapi_authRequired";
    private static final String urlListKey = "jsapi_authUrlList";
    /**
     * Kept as a raw string; null or empty means the local flag alone decides in isAuthEnabled.
     */
    private String remoteAuthRequired;
    /**
     * Each entry is compared with both the caller's appId and the page URL host; stays null if the
     * config string is empty.
     */
    private List<String> urlWhiteList;
    /**
     * The only JS API name this service answers in process.
     */
    private static final String authConfigApiName = "authConfig";
    private static final String defaultAuthRequired = "true";

    /**
     * 需要鉴权的api列表
     */
    private List<String> authApiList;
    //配置中心app_config中鉴权api列表对应的key
    private static final String authApiListKey = "openplatform_application_jsapi_list";

    /**
     * Config values are read before the listener is added, so later changes overwrite these
     * starting values.
     */
    private ApiAuthServiceImpl() {
        //初始化authApiList，从openplatform_application_jsapi_list中获取
        authApiList = new ArrayList<>();
        permittedApis = new HashMap<>();
        remoteAuthRequired = BundlePlatform.getService(ConfigService.class).getStringConfigWithFallback("app_config", authRequiredKey, defaultAuthRequired);
        String apiList = BundlePlatform.getService(ConfigService.class).getStringConfigWithFallback("app_config", authApiListKey, "[]");
        if (!TextUtils.isEmpty(apiList)) {
            WebLogger.warn("authApiList", authApiList.toString());
            try {
                authApiList = JSON.parseArray(apiList, String.class);
                // The parser can return null, which is replaced by an empty list so isAuthApi can
                // call contains on it.
                if (authApiList == null) {
                    authApiList = new ArrayList<>(0);
                }
            } catch (JSONException e) {
                WebLogger.infoWithThrowable("authApiList", authApiList.toString(), e);
                authApiList = new ArrayList<>(0);
                //埋点记录
                TraceUtils.logEventWithSubType("taurusWeb", "parse auth api list", "-1", authApiList.toString());
            }
        }
        String urlWhiteList_local = BundlePlatform.getService(ConfigService.class).getStringConfigWithFallback("app_config", "jsapi_authconfig_whitelist", "[]");
        if (!TextUtils.isEmpty(urlWhiteList_local)) {
            urlWhiteList = JSON.parseArray(urlWhiteList_local, String.class);
            WebLogger.warn("authUrlWhiteList", urlWhiteList.toString());
        }
        // Later pushes to "app_config" arrive here with only the changed keys.
        BundlePlatform.getService(ConfigService.class).addConfigListener("app_config", (ConfigChangedListener) (group, changed) -> {
            onConfigChanged(group, changed);
        });
    }

    /**
     * Keys are matched case-insensitively and each setting is replaced as a whole. An empty API
     * list clears authApiList, so every API then passes isAuthApi as not needing authorization.
     */
    private void onConfigChanged(final String group, final Map<String, String> changed) {
        if ("app_config".equalsIgnoreCase(group)) {
            for (String keyName : changed.keySet()) {
                if (authApiListKey.equalsIgnoreCase(keyName)) {
                    String apiList = changed.get(keyName);
                    WebLogger.warn("on auth api list change", String.valueOf(apiList));
                    if (TextUtils.isEmpty(apiList)) {
                        authApiList.clear();
                    } else {
                        try {
                            authApiList = JSON.parseArray(apiList, String.class);
                            if (authApiList == null) {
                                authApiList = new ArrayList<>(0);
                            }
                        } catch (JSONException e) {
                            WebLogger.infoWithThrowable("authApiList", authApiList.toString(), e);
                            authApiList = new ArrayList<>(0);
                            //埋点记录
                            TraceUtils.logEventWithSubType("taurusWeb", "parse auth api list", "-1", authApiList.toString());
                        }
                    }
                } else if ("jsapi_authconfig_whitelist".equalsIgnoreCase(keyName)) {
                    String urlWhite = changed.get(keyName);
                    WebLogger.warn("on url white list change", String.valueOf(urlWhite));
                    if (TextUtils.isEmpty(urlWhite)) {
                        urlWhiteList.clear();
                    } else {
                        urlWhiteList = JSON.parseArray(urlWhite, String.class);
                    }
                } else if (authRequiredKey.equalsIgnoreCase(keyName)) {
                    // The value is stored unchecked; null or empty hands the decision back to the
                    // local flag.
                    remoteAuthRequired = changed.get(keyName);
                }
            }
        }
    }

    /**
     * The local build flag wins when it is false; only when it is true and the remote value is
     * non-empty does the remote value decide. Examples: local true and remote "false" gives false;
     * local true and remote "" gives true; local false and remote "true" gives false. parseBoolean
     * treats anything but "true" in any case as false, so remote "yes" gives false.
     */
    public boolean isAuthEnabled() {
        boolean enable = FlavorConfigUtils.getBooleanConfig(R.string.jsapi_authRequired, true);
        WebLogger.warn("enableAuth", "local enable =" + enable + ", remote enable = " + remoteAuthRequired);
        return !enable || TextUtils.isEmpty(remoteAuthRequired) ? enable : Boolean.parseBoolean(remoteAuthRequired);
    }

    /**
     * Returns true when authorization is off, when the API is not on the list, when appId or host
     * is whitelisted, or when the cache grants the API to that appId or host. Otherwise it returns
     * false.
     */
    public boolean hasPermission(String apiName, JsApiContext context) {
        WebLogger.warn("hasPermission", "url =" + context.getUrl() + ", appId = " + context.getAppId() + ", apiName = " + apiName);
        if (!isAuthEnabled()) {
            //监控到日志中
            WebLogger.warn("js api auth switch is off", apiName);
            return true;
        }
        //非鉴权接口，返回true
        if (!isAuthApi(apiName)) {
            WebLogger.warn("hasPermission", apiName + "is not auth api");

            return true;
        }
        //鉴权接口，先判断白名单，再判断缓存：首先判断appId，其次判断host

        String appId = context.getAppId();
        //h5应用，判断host
        Uri uri = null;
        String url = null;
        // Sync calls always check by host; async calls check by host only when there is no appId.
        // Example: an async call with appId "a1" keeps uri null, so only "a1" is looked up. These
        // rules match the keys validateTicket uses when it stores results.
        if (!context.getAsync()) {
            //同步api总走H5鉴权接口
            url = context.getUrl();
            if (!TextUtils.isEmpty(url)) {
                uri = Uri.parse(url);
            }

        } else if (TextUtils.isEmpty(appId)) {
            url = context.getUrl();
            if (!TextUtils.isEmpty(url)) {
                uri = Uri.parse(url);
            }
        }
        if (this.urlWhiteList != null) {
            //判断appId是否在白名单中
            if (!TextUtils.isEmpty(appId) && this.urlWhiteList.contains(appId)) {
                WebLogger.warn("hasPermission", appId + "is in white list");

                return true;
            }
            //判断host是否在白名单中
            if (uri != null && this.urlWhiteList.contains(uri.getHost())) {
                WebLogger.warn("hasPermission", url + "is in white list");

                return true;
            }
        }
        //判断缓存
        if (this.permittedApis != null) {
            //首先判断appId
            if (!TextUtils.isEmpty(appId)) {
                List<String> allowApiList = permittedApis.get(appId);
                if (allowApiList != null && allowApiList.contains(apiName)) {
                    WebLogger.warn("hasPermission", appId + "has permission to use " + apiName);

                    return true;
                }
            }
            if (uri != null) {
                String host = uri.getHost();
                if (!TextUtils.isEmpty(host)) {
                    List<String> allowApiList = permittedApis.get(host);
                    if (allowApiList != null && allowApiList.contains(apiName)) {
                        WebLogger.warn("hasPermission", url + "has permission to use " + apiName);

                        return true;
                    }
                }
            }
        }
        //无权限，监控到日志中
        WebLogger.warn("hasPermission", "url =" + context.getUrl() + ", appId = " + context.getAppId() + ", apiName = " + apiName + "has no permission");

        return false;
    }

    /**
     * An empty name or an empty list gives false, so such calls skip all later checks in
     * hasPermission.
     */
    private boolean isAuthApi(String apiName) {
        if (TextUtils.isEmpty(apiName)) {
            return false;
        }
        if (authApiList == null || authApiList.size() == 0) {
            return false;
        }
        return authApiList.contains(apiName);
    }

    @Override
    public List<String> getApiNameList() {
        // A new list each call, holding only "authConfig".
        List<String> apiList = new ArrayList<>();
        apiList.add(authConfigApiName);
        return apiList;
    }

    @Override
    public boolean process(String apiName, JsApiContext context, JsApiCallBack jsApiCall) {
        if (TextUtils.isEmpty(apiName)) {
            return false;
        }
        switch (apiName) {
            case authConfigApiName:
                return validateTicket(context, jsApiCall);
            default:
                break;
        }
        return false;
    }

    /**
     * Answers "2" at once when the ticket or jsApiList is missing or empty; otherwise it sends one
     * async request to the type-2 environment URL and returns true before the reply arrives.
     */
    private boolean validateTicket(final JsApiContext context, final JsApiCallBack back) {
        String pageUrl = BundlePlatform.getService(ConfigService.class).getEnvConfig().getUrlByType(2);
        JSONObject params = context.getParams();
        final Uri uri;
        String url = context.getUrl();
        if (!TextUtils.isEmpty(url)) {
            uri = Uri.parse(url);
        } else {
            uri = null;
        }
        final String appId = context.getAppId();
        String ticket = params.getString("ticket");
        final JSONArray jsApiList = params.getJSONArray("jsApiList");
        // These early answers send no request and leave the cache untouched.
        if (jsApiList == null) {
            back.onSuccessString("2");
            return true;
        }
        if (TextUtils.isEmpty(ticket) || jsApiList.isEmpty()) {
            back.onSuccessString("2");
            return true;
        }
        NetworkService networkService = BundlePlatform.getService(NetworkService.class);
        NetworkRequest.Builder builder = new NetworkRequest.Builder().setBaseUrl(pageUrl).setPath("/openplatform/application/validate_ticket.json").setResultType("List")
                .addParam("ticket", ticket);
        // Each API name becomes its own repeated "jsApiList" parameter; ["a","b"] sends two
        // parameters.
        for (int index = 0; index < jsApiList.size(); index++) {
            builder.addParam(new String("jsApiList"), jsApiList.getString(index));
        }
        // appId is sent only for async calls, and not when it equals "ActivityApplicationStub".
        if (!TextUtils.isEmpty(appId) && !"ActivityApplicationStub".equals(appId) && context.getAsync()) {
            //异步调用带上appId
            builder.addParam("appId", appId);
        }
        // For sync calls the host identifies the page; uri is non-null here because url is
        // non-empty.
        if (!context.getAsync() && !TextUtils.isEmpty(url)) {
            builder.addParam("host", uri.getHost());
        }
        networkService.sendAsync(builder.build(), ValidResult.class, new BaseServiceCallBack<List>() {
            @Override
            public void onSuccess(List data) {
                // The body is decoded as a list of ValidResult.
                List<ValidResult> validResults = data;
                WebLogger.warn("api auth success", validResults.toString());
                if (back != null) {
                    // The page gets the full result list, including denied entries, before the
                    // cache is updated.
                    back.onSuccessObject(validResults);
                }
                if (validResults != null) {
                    List<String> successRet = new ArrayList<>();
                    // Only entries with result true and a non-empty name count as granted;
                    // [{x,true},{y,false}] stores ["x"].
                    for (ValidResult validResult : validResults) {
                        if (validResult.result && !TextUtils.isEmpty(validResult.name)) {
                            successRet.add(validResult.name);
                        }
                    }
                    // Stored lists replace earlier ones for the same key instead of being merged.
                    // The appId key is used for async calls; the host key is used for sync calls
                    // or when appId is empty.
                    if (!TextUtils.isEmpty(appId) && context.getAsync()) {
                        permittedApis.put(appId, successRet);
                    }
                    if (uri != null && !TextUtils.isEmpty(uri.getHost()) && (!context.getAsync() || TextUtils.isEmpty(appId))) {
                        permittedApis.put(uri.getHost(), successRet);

                    }
                }
            }

            @Override
            public void onFailure(BaseErrorMessage status) {
                //监控到日志里
                WebLogger.verbose("api auth error", status.errorCode + ":" + status.errorMsg);
                if (back != null) {
                    // The page gets error code "9" with the server message.
                    back.onError("9", status.errorMsg);
                }
                // A failure removes earlier grants under both the appId and the host.
                if (!TextUtils.isEmpty(appId)) {
                    permittedApis.remove(appId);
                }
                if (uri != null && !TextUtils.isEmpty(uri.getHost())) {
                    permittedApis.remove(uri.getHost());

                }
            }
        });
        return true;
    }

    /**
     * Adds a name once, with no duplicates. A later config change to the API list replaces the
     * whole list and drops names added here.
     */
    public void addAuthApi(String apiName) {
        if (authApiList == null) {
            authApiList = new ArrayList<>(0);
        }
        if (!authApiList.contains(apiName)) {
            authApiList.add(apiName);
        }
    }
}
