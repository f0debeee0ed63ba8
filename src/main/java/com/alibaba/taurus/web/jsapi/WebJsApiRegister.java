/*
 * Keeps static lists of JS API services and interceptors and one alias map, each created on first
 * registration. Lookups walk the services in registration order and return the first that lists
 * the name. Interception tries each interceptor in order, wrapped for monitoring, until one
 * accepts the call.
 */
package com.alibaba.taurus.web.jsapi;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class WebJsApiRegister {
    public static CopyOnWriteArrayList<JsApiService> services;
    public static CopyOnWriteArrayList<JsApiInterceptor> interceptors;
    public static Map<String, String> apiAliasMap;

    /**
     * Duplicates are not filtered, so registering one service twice lists its names twice in
     * getAllApiNames.
     */
    public static void register(JsApiService jsApiService) {
        if (services == null) {
            services = new CopyOnWriteArrayList<>();
        }
        services.add(jsApiService);
    }

    public static void registerInterceptor(JsApiInterceptor interceptor) {
        if (interceptors == null) {
            interceptors = new CopyOnWriteArrayList<>();
        }
        interceptors.add(interceptor);
    }

    /**
     * Aliases are merged into one map, and a later service's alias for the same key replaces the
     * earlier one. Services whose alias map is null are skipped.
     */
    public static void registerAliases(JsApiService jsApiService) {
        if (jsApiService != null && jsApiService.getApiAliasMap() != null) {
            if (apiAliasMap == null) {
                apiAliasMap = new HashMap<>(100);
            }
            apiAliasMap.putAll(jsApiService.getApiAliasMap());
        }
    }

    public static List<String> getAllApiNames() {
        // Returns null, not an empty list, when no service was ever registered.
        if (services == null) {
            return null;
        }
        List<String> allApiNames = new ArrayList<>();
        for (JsApiService service : services) {
            allApiNames.addAll(service.getApiNameList());
        }
        return allApiNames;
    }

    /**
     * Matches names exactly and does not consult the alias map; if services A then B both list
     * "x", A is returned.
     */
    public static JsApiService findService(String apiName) {
        if (!TextUtils.isEmpty(apiName) && services != null) {
            for (JsApiService service : services) {
                List<String> apiNameList = service.getApiNameList();
                if (apiNameList != null && apiNameList.size() > 0 && apiNameList.contains(apiName)) {
                    return service;
                }
            }
        }
        return null;
    }

    /**
     * Each interceptor gets its own monitoring proxy, so the recorded start time is when that
     * interceptor is tried.
     */
    public static boolean intercept(String apiName, JsApiContext context, JsApiCallBack callBack) {
        if (interceptors == null || interceptors.size() == 0) {
            return false;
        }
        for (JsApiInterceptor interceptor : interceptors) {
            if ((new MonitorJsApiInterceptorProxy(interceptor)).intercept(apiName, context, callBack)) {
                return true;
            }
        }
        return false;
    }


}
