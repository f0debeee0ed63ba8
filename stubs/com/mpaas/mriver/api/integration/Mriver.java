// Stand-in for the maker's Mriver entry: keeps configs, proxies, extension points and the user; the mini-app engine is not in this build, so a URL opens as a web page and an app id can not start
package com.mpaas.mriver.api.integration;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.mpaas.nebula.adapter.api.MPNebula;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Mriver {
    private static final Map<String, String> CONFIG = new ConcurrentHashMap<>();
    private static volatile String userId;

    public static void setConfig(String key, String value) {
        CONFIG.put(key, value);
    }

    public static String getConfig(String key, String defaultValue) {
        String v = CONFIG.get(key);
        return v == null ? defaultValue : v;
    }

    public static <T> void setProxy(Class<T> type, T impl) {
        RVProxy.set(type, impl);
    }

    public static void registerPoint(String className, List<String> points) {
        ExtensionPoint.register(className, points);
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static String getUserId() {
        return userId;
    }

    public static void startApp(Context context, String appIdOrUrl, Bundle params) {
        if (appIdOrUrl != null && (appIdOrUrl.startsWith("http://") || appIdOrUrl.startsWith("https://"))) {
            MPNebula.startUrl(appIdOrUrl, params);
        } else {
            Log.w("Mriver", "can not start mini app " + appIdOrUrl + ": the mini-app engine is not in this build");
        }
    }
}
