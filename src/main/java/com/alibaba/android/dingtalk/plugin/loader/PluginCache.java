/*
 * Keeps one plugin per bizCode for a single plugin type, in a concurrent map. Both register and
 * unregister take the key from the plugin class's Customized annotation, not from the instance. So
 * registering a second plugin with the same bizCode replaces the first, and unregister removes
 * whichever plugin currently holds that key.
 */
package com.alibaba.android.dingtalk.plugin.loader;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.plugin.IPlugin;
import com.alibaba.android.dingtalk.plugin.annotation.Customized;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 每个插件管理缓存类
 */
class PluginCache {
    private Map<String, IPlugin> plugins;

    PluginCache() {
        plugins = new ConcurrentHashMap<String, IPlugin>();
    }

    void register(IPlugin plugin) {
        String bizCode = resolveBizCode(plugin.getClass());
        plugins.put(bizCode, plugin);
    }

    void unregister(IPlugin plugin) {
        String bizCode = resolveBizCode(plugin.getClass());
        plugins.remove(bizCode);
    }

    IPlugin getPlugin(String bizCode) {
        return plugins.get(bizCode);
    }

    private String resolveBizCode(Class<?> cls) {
        Customized c = cls.getAnnotation(Customized.class);
        // Fails fast with IllegalArgumentException when the annotation is absent or its bizCode is
        // empty, so such plugins never reach the map.
        if (c == null || TextUtils.isEmpty(c.bizCode())) {
            throw new IllegalArgumentException("not customized bizCode");
        }
        return c.bizCode();
    }
}
