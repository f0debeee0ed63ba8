// Stand-in for the maker's Ariver RVProxy: the container's service implementations by interface (set by the app, none by default)
package com.alibaba.ariver.kernel.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RVProxy {
    private static final Map<Class<?>, Object> PROXIES = new ConcurrentHashMap<>();

    public static <T> void set(Class<T> type, T impl) {
        PROXIES.put(type, impl);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> type) {
        return (T) PROXIES.get(type);
    }
}
