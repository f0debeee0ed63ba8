package com.alibaba.dingtalk.dingtalkframework.impl.plugin;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginBuildListener;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Builds plugins from the registry tables. A plugin is asked for by its type, by its plugin name,
 * or by the id of a config: a config's version names the plugin it configures, and the plugin
 * built for it reads its slots from that config.
 *
 * A name given to loadPlugin, a plugin name or a group (bundle id), switches the plugins it names
 * off until unloadPlugin is called with it; DynamicExtensionManager loads a group's name to disable
 * the group. Every build listener may veto a build.
 */
public class PluginManagerImpl extends PluginManager {
    private static final String TAG = "PluginManagerImpl";

    private static volatile PluginManagerImpl instance;

    public static PluginManagerImpl getInstance() {
        return instance;
    }

    private final Map<Class<?>, String> pluginNames;
    private final Map<String, PluginInfo> pluginInfos;
    private final Map<String, Object> cache = new HashMap<>();
    private final Set<String> loadedNames = Collections.synchronizedSet(new HashSet<String>());
    private final List<PluginBuildListener> buildListeners = new CopyOnWriteArrayList<>();

    public PluginManagerImpl(Map<Class<?>, String> pluginNames, Map<String, PluginInfo> pluginInfos) {
        this.pluginNames = pluginNames != null ? pluginNames : new HashMap<Class<?>, String>();
        this.pluginInfos = pluginInfos != null ? pluginInfos : new HashMap<String, PluginInfo>();
        instance = this;
    }

    @Override
    public <T> T getPlugin(Class<T> pluginClass) {
        if (pluginClass == null) {
            return null;
        }
        String name = pluginNames.get(pluginClass);
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        return getPlugin(name, "", pluginClass, false);
    }

    /**
     * The plugin of that name; with initValue it reads its slots from the config of its own name.
     */
    @Override
    public <T> T getPlugin(String pluginName, Class<T> pluginClass, boolean initValue) {
        if (TextUtils.isEmpty(pluginName) || pluginClass == null) {
            return null;
        }
        RawConfig config = initValue ? mergedConfig(pluginName) : null;
        return build(pluginName, pluginName, config, "", pluginClass, false);
    }

    /**
     * The plugin that the config of that id configures. Where no config has the id, the id is
     * taken as a plugin name. key tells apart cached objects built for the same config.
     */
    public <T> T getPlugin(String id, String key, Class<T> clazz, boolean skipNotFound) {
        if (TextUtils.isEmpty(id) || clazz == null) {
            return null;
        }
        RawConfig config = mergedConfig(id);
        String pluginName = id;
        if (config != null && !TextUtils.isEmpty(config.getVersion())) {
            pluginName = config.getVersion();
        }
        return build(pluginName, id, config, key, clazz, skipNotFound);
    }

    /** The plugins of those config ids, in order; ids that give no plugin are left out. */
    public <T> List<T> getPlugins(List<String> ids, String key, Class<T> clazz) {
        if (ids == null || clazz == null) {
            return null;
        }
        List<T> plugins = new ArrayList<>(ids.size());
        for (String id : ids) {
            T plugin = getPlugin(id, key, clazz, true);
            if (plugin != null) {
                plugins.add(plugin);
            }
        }
        return plugins;
    }

    private static RawConfig mergedConfig(String name) {
        ConfigManagerImpl configManager = ConfigManagerImpl.getInstance();
        return configManager == null ? null : configManager.getMergedConfig(name);
    }

    private boolean isLoaded(PluginInfo info) {
        if (loadedNames.contains(info.name)) {
            return true;
        }
        if (info.groups != null) {
            for (String group : info.groups) {
                if (group != null && loadedNames.contains(group)) {
                    return true;
                }
            }
        }
        return false;
    }

    private <T> T build(String pluginName, String configId, RawConfig config, String key, Class<T> clazz, boolean skipNotFound) {
        PluginInfo info = pluginInfos.get(pluginName);
        if (info == null || info.builder == null) {
            if (!skipNotFound) {
                Log.w(TAG, "plugin not found: " + pluginName);
            }
            return null;
        }
        if (isLoaded(info)) {
            return null;
        }
        for (PluginBuildListener listener : buildListeners) {
            if (!listener.onPluginBuild(info.groups, config)) {
                return null;
            }
        }
        String cacheKey = configId + "#" + (key == null ? "" : key) + (config == null ? "#" : "");
        Object plugin;
        if (info.cacheType == PluginCacheType.CACHE) {
            synchronized (cache) {
                plugin = cache.get(cacheKey);
                if (plugin == null) {
                    plugin = newPlugin(info, config);
                    if (plugin != null) {
                        cache.put(cacheKey, plugin);
                    }
                }
            }
        } else {
            plugin = newPlugin(info, config);
        }
        if (!clazz.isInstance(plugin)) {
            if (plugin != null) {
                Log.w(TAG, "plugin " + pluginName + " is no " + clazz.getName());
            }
            return null;
        }
        return clazz.cast(plugin);
    }

    private static Object newPlugin(PluginInfo info, RawConfig config) {
        Object plugin = info.builder.build();
        if (plugin instanceof RawConfigHolder && config != null) {
            ((RawConfigHolder) plugin).setRawConfig(config);
        }
        return plugin;
    }

    @Override
    public void loadPlugin(String pluginName) {
        if (!TextUtils.isEmpty(pluginName)) {
            loadedNames.add(pluginName);
            synchronized (cache) {
                cache.clear();
            }
        }
    }

    @Override
    public void unloadPlugin(String pluginName) {
        if (!TextUtils.isEmpty(pluginName)) {
            loadedNames.remove(pluginName);
        }
    }

    /**
     * True for the generated stand-in of a prototype, which has no behaviour of its own.
     */
    @Override
    public boolean isPluginInstance(Object obj) {
        return obj instanceof EmptyImplMark && ((EmptyImplMark) obj).isEmpty();
    }

    @Override
    public void addBuildListener(PluginBuildListener listener) {
        if (listener != null && !buildListeners.contains(listener)) {
            buildListeners.add(listener);
        }
    }

    @Override
    public void removeBuildListener(PluginBuildListener listener) {
        buildListeners.remove(listener);
    }
}
