package com.alibaba.lightapp.runtime;

import java.util.HashMap;
import java.util.Map;

/**
 * The plugin class that serves each JSBridge namespace. A later registration of a namespace
 * replaces the earlier one, which is how the app puts its own plugins over the defaults.
 */
public final class PluginExtensionManager {

    private static final Map<String, Class<? extends Plugin>> PLUGINS = new HashMap<>();

    private PluginExtensionManager() {
    }

    public static synchronized void register(Class<? extends Plugin> pluginClass, String service) {
        if (pluginClass != null && service != null) {
            PLUGINS.put(service, pluginClass);
        }
    }

    public static synchronized Class<? extends Plugin> getPluginClass(String service) {
        return PLUGINS.get(service);
    }
}
