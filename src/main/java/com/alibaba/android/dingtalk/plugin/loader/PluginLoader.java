/*
 * Sorts plugins into one PluginCache per plugin type. The type comes from a Plugin annotation that
 * ClsUtils.findAnnotation locates for the class. register creates a type's cache on first use.
 * unregister does nothing, and getPlugin returns null, when no cache exists yet for that type. In
 * all three, a class without a non-empty Plugin type raises IllegalArgumentException before the
 * map is touched.
 */
package com.alibaba.android.dingtalk.plugin.loader;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.plugin.IPlugin;
import com.alibaba.android.dingtalk.plugin.Utils.ClsUtils;
import com.alibaba.android.dingtalk.plugin.annotation.Plugin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 插件缓存管理类
 * 该类内部管理了多个插件管理缓存类
 */
public class PluginLoader {
    private Map<String, PluginCache> caches;

    public PluginLoader() {
        caches = new ConcurrentHashMap<String, PluginCache>();
    }

    public <T extends IPlugin> void register(T plugin) {
        String type = resolvePluginType(plugin.getClass());
        PluginCache cache = caches.get(type);
        // Double-checked creation: the second lookup under the lock keeps two threads from each
        // putting a fresh cache, which would drop the plugins registered into the losing one.
        if (cache == null) {
            synchronized (caches) {
                cache = caches.get(type);
                if (cache == null) {
                    cache = new PluginCache();
                    caches.put(type, cache);
                }
            }
        }
        cache.register(plugin);
    }

    public void unregister(IPlugin plugin) {
        String type = resolvePluginType(plugin.getClass());
        PluginCache cache = caches.get(type);
        if (cache != null) {
            cache.unregister(plugin);
        }
    }


    /**
     * The type is resolved from the requested class, not from any stored plugin, so the result is
     * whatever plugin holds bizCode in that type's cache.
     */
    public <T extends IPlugin> IPlugin getPlugin(String bizCode, Class<T> cls) {
        String type = resolvePluginType(cls);
        PluginCache cache = caches.get(type);
        if (cache != null) {
            return cache.getPlugin(bizCode);
        }
        return null;
    }

    /**
     * @param cls plugin interface class
     * @return plugin  type
     */
    private String resolvePluginType(Class<?> cls) {
        Plugin p = ClsUtils.findAnnotation(cls, Plugin.class);
        if (p == null || TextUtils.isEmpty(p.type())) {
            throw new IllegalArgumentException("not plugin type");
        }
        return p.type();
    }
}
