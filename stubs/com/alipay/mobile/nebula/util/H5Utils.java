// Stand-in for the maker's Nebula H5Utils: the container's registry of providers and services, by interface name
package com.alipay.mobile.nebula.util;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.service.H5Service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class H5Utils {
    private static final Map<String, Object> PROVIDERS = new ConcurrentHashMap<>();
    private static final Map<String, Object> SERVICES = new ConcurrentHashMap<>();

    static {
        SERVICES.put(H5Service.class.getName(), new H5Service());
    }

    public static void setProvider(String name, Object provider) {
        if (provider == null) {
            PROVIDERS.remove(name);
        } else {
            PROVIDERS.put(name, provider);
        }
    }

    public static Object getProvider(String name) {
        return PROVIDERS.get(name);
    }

    public static Object findServiceByInterface(String name) {
        return SERVICES.get(name);
    }

    public static JSONObject getJSONObject(JSONObject o, String key, JSONObject defaultValue) {
        JSONObject v = o == null ? null : o.getJSONObject(key);
        return v == null ? defaultValue : v;
    }

    public static String getString(JSONObject o, String key) {
        String v = o == null ? null : o.getString(key);
        return v == null ? "" : v;
    }
}
