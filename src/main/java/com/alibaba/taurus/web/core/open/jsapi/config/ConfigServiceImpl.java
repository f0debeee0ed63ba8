/*
 * Answers a set of JS API calls by reading values from ConfigService and DingService through
 * BundlePlatform, then passing a JSON result or a bare string to the callback. process dispatches
 * by API name to one handler per name, and getApiNameList returns the same four names. getConfig
 * bundles environment and tenant-namespace values. getConfigByKey first registers and checks a
 * permission via ApiAuthServiceImpl. getMiniAppId maps an incoming id through a JSON table from
 * app config. The handlers keep no state between calls, and each lookup goes back to the service
 * locator.
 */
package com.alibaba.taurus.web.core.open.jsapi.config;

import android.text.TextUtils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.util.FlavorConfigUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.im.DingService;
import com.alibaba.taurus.web.core.R;
import com.alibaba.taurus.web.core.open.jsapi.auth.ApiAuthServiceImpl;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;
import com.alibaba.taurus.web.model.WebLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigServiceImpl implements JsApiService {
    private static final String apiGetConfig = "getConfig";
    private static final String apiGetMiniAppId = "getMiniAppId";
    private static final String apiGetLocalizedStringByKey = "getLocalizedStringByKey";
    public static final String apiGetConfigByKey = "getConfigByKey";
    private static final String apiGetAppConfigByKey = "getAppConfigByKey";
    /**
     * Only this key makes getLocalizedString consult DingService; any other key, or a missing one,
     * yields a successful result whose text is empty.
     */
    private static final String dingAliasKey = "ding_alias";


    @Override
    public List<String> getApiNameList() {
        // Must hold the same names that process switches on; a name listed here without a matching
        // case reaches the default branch, and process returns false for it.
        List<String> apiList = new ArrayList<>();
        apiList.add(apiGetConfig);
        apiList.add(apiGetMiniAppId);
        apiList.add(apiGetLocalizedStringByKey);
        apiList.add(apiGetConfigByKey);
        return apiList;
    }

    @Override
    public boolean process(String api, JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {
        // A null or empty name is rejected before the switch, because switching on a null String
        // throws NullPointerException.
        if (TextUtils.isEmpty(api)) {
            return false;
        }
        switch (api) {
            case apiGetConfig:
                getConfig(jsApiContext, jsApiCallBack);
                return true;
            case apiGetMiniAppId:
                getMiniAppId(jsApiContext, jsApiCallBack);
                return true;
            case apiGetLocalizedStringByKey:
                getLocalizedString(jsApiContext, jsApiCallBack);
                return true;
            case apiGetConfigByKey:
                getConfigByKey(jsApiContext, jsApiCallBack);
                return true;
            // Returning false reports the name as not handled by this service.
            default:
                return false;
        }
    }

    private void getLocalizedString(JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {
        if (null == jsApiContext || null == jsApiCallBack) {
            return;
        }

        // Falls back to empty unless the key is the alias key and DingService can be obtained, so
        // the callback always gets success.
        String aliasName = "";
        JSONObject jsonParam = jsApiContext.getParams();
        // A missing params object is treated like an empty key. The constant is the receiver of
        // equals below, so a null key from getString is simply no match.
        String key = null != jsonParam ? jsonParam.getString("key") : "";

        if (dingAliasKey.equals(key)) {
            DingService thisService = BundlePlatform.getService(DingService.class);
            if (null != thisService) {
                aliasName = thisService.getSessionId();
            }
        }

        JSONObject ret = new JSONObject();
        ret.put("text", aliasName);
        jsApiCallBack.success(ret);
    }

    private void getConfig(JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {
        JSONObject ret = new JSONObject();
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        ret.put("mediaHost", configService.getEnvConfig().getUrlByType(4));
        ret.put("envType", configService.getEnvConfig().getEnvType());
        ret.put("bridge_support", getTenantConfig("bridge_support"));
        ret.put("jsapi_get_font_size_enable", getTenantConfig("jsapi_get_font_size_enable"));
        ret.put("product_description_link_config", getTenantConfig("product_description_link_config"));
        ret.put("dingdisk_config_common_moduleName", getTenantConfig("dingdisk_config_common_moduleName"));
        // Sent as a boolean that is true only when the tenant value is "true" in any letter case;
        // an empty value, for example when ConfigService is absent, gives false.
        ret.put("dingdisk_config_miniApp_uploadOFDEnable", getTenantConfig("dingdisk_config_miniApp_uploadOFDEnable").toLowerCase().equals("true"));

        // 额外请求的以 h5_ 开头的租户配置
        try {
            // Callers may pass a "keys" array, and only string entries starting with h5_ are read:
            // ["h5_theme", 3, "other"] adds just h5_theme. Any exception here, including a null
            // params object, is caught and printed, so the fixed keys above are still returned.
            JSONArray array = jsApiContext.getParams().getJSONArray("keys");
            if (array != null) {
                for (Object aliasName : array) {
                    if (aliasName instanceof String && aliasName.toString().startsWith("h5_")) {
                        ret.put(aliasName.toString(), getTenantConfig(aliasName.toString()));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        jsApiCallBack.success(ret);
    }

    /**
     * Reads one key from the tenant_config namespace with "" as the default, and returns "" when
     * ConfigService cannot be obtained.
     */
    private String getTenantConfig(String key) {
        String value = "";
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (configService != null) {
            value = configService.getStringConfigForNamespace("tenant_config", key, "");
        }
        return value;
    }

    private void getConfigByKey(JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {
        if (null == jsApiContext || null == jsApiCallBack) {
            return;
        }

        //检查api是否经过授权
        ApiAuthServiceImpl.getInstance().addAuthApi(apiGetConfigByKey);

        boolean bAuth = ApiAuthServiceImpl.getInstance().hasPermission(apiGetConfigByKey, jsApiContext);
        if (!bAuth) {
            jsApiCallBack.fail("1");
            return;
        }

        JSONObject jsonParam = jsApiContext.getParams();
        String key = null != jsonParam ? jsonParam.getString("key") : "";
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        // The cast to Object gives both branches of the conditional one type, so the Object
        // overload of success is used; the page receives a bare string, not a JSON object, and a
        // missing key is looked up as null.
        jsApiCallBack.success(null != configService ? (Object) configService.getStringConfigOrDefault(key, "") : "");
    }

    private void getMiniAppId(JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {
        JSONObject jsonParam = jsApiContext.getParams();
        String appId = null != jsonParam ? jsonParam.getString("appId") : "";
        JSONObject jsonObject = new JSONObject();
        // The result is "" when the config is unavailable or malformed, and null when the id has
        // no entry in the table.
        jsonObject.put("miniAppId", transformAppId(appId));
        jsApiCallBack.success(jsonObject);
    }

    private String transformAppId(String appId) {
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (configService != null) {
            // The app_config value takes priority, and the flavor resource serves as the default
            // table; if both are empty, the empty value is logged and "" is returned.
            String appIdMapList = configService.getStringConfigForNamespace("app_config", "foundation_miniapp_ids", FlavorConfigUtils.getString(R.string.foundation_miniapp_ids));
            if (!TextUtils.isEmpty(appIdMapList)) {
                return mapAppId(appId, appIdMapList);
            } else {
                WebLogger.e("transformAppId", "ConfigService key is null !");
            }
        } else {
            WebLogger.e("transformAppId", "ConfigService is null !");
        }
        return "";
    }

    private String mapAppId(String appId, String appIdMapList) {
        try {
            Map<String, String> map = new HashMap<>();
            // The table is a JSON object from app id to mini-app id. Values pass through
            // String.valueOf, so a numeric 123 maps to "123". An id absent from the table,
            // including a null id, returns null, and JSON that fails to parse is logged and
            // returns "".
            JSONObject jsonStr = JSONObject.parseObject(appIdMapList);
            Set<Map.Entry<String, Object>> entries = jsonStr.entrySet();
            for (Map.Entry<String, Object> entry : entries) {
                String key = entry.getKey();
                String value = String.valueOf(entry.getValue());
                map.put(key, value);
            }
            return (String) map.get(appId);
        } catch (Exception e) {
            WebLogger.e("transformAppId", "Exception: " + e.getMessage());
            return "";
        }
    }
}
