/*
 * Exposes one web JS API, getCenterConfigInfo, that lets a page read a string config value.
 * process checks the API name and passes a matching call to getConfig. getConfig reads configType
 * and configKey from the call parameters, picks one of three config namespaces from the type, and
 * answers through the callback with either the value or error code "2".
 */
package com.alibaba.taurus.config.core.jsapi;

import android.text.TextUtils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;

import java.util.ArrayList;
import java.util.List;

/**
 * 提供Web获取配置JsApi
 */
public class ConfigJsApiServiceImpl implements JsApiService {
 
    /**
     * This is the only name that getApiNameList reports. The parameter of process has the same
     * name and shadows it, so process has to qualify this field with the class name.
     */
    private static String apiName = "getCenterConfigInfo";
    
    @Override
    public List<String> getApiNameList() {
        List<String> list = new ArrayList<>();
        list.add(apiName);
        return list;
    }
    
    @Override
    public boolean process(String apiName, JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {
        // Only a blank name or a missing context returns false. Any other name returns true, but
        // only the matching name runs getConfig and fires the callback.
        if (TextUtils.isEmpty(apiName) || jsApiContext == null) {
            return false;
        }
        if (ConfigJsApiServiceImpl.apiName.equals(apiName)) {
            getConfig(jsApiContext, jsApiCallBack);
        }
        return true;
    }
    
    @Override
    public List<String> getPublicApiNameList() {
        return null;
    }
    
    private void getConfig(JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {
        Integer configType = jsApiContext.getParams().getInteger("configType");
        String key = jsApiContext.getParams().getString("configKey");
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (configType == null || TextUtils.isEmpty(key) || configService == null) {
            jsApiCallBack.onError("2", "configType = " + configType + " configKey = " + key + " configService = " + configService);
            return;
        }
        // Type 0 reads app_config, 1 reads tenant_config and 2 reads user_config, each with an
        // empty string as the fallback value; any other number goes to the error branch.
        if (configType == 0) {
            jsApiCallBack.onSuccessObject(configService.getStringConfigWithFallback("app_config", key, ""));
        } else if (configType == 1) {
            jsApiCallBack.onSuccessObject(configService.getStringConfigWithFallback("tenant_config", key, ""));
        } else if (configType == 2) {
            jsApiCallBack.onSuccessObject(configService.getStringConfigWithFallback("user_config", key, ""));
        } else {
            jsApiCallBack.onError("2", "not support configType = " + configType);
        }
    }
}
