/*
 * Keeps three per-class registries, each guarded by this object's monitor: plain instances, Plugin
 * wrappers and change listeners. Adding or removing a Plugin calls every listener for that class
 * with the whole current plugin list. notifyPluginChanged only reaches listeners when the given
 * plugin is currently registered. Plain instances live apart from Plugin wrappers, so getPlugins
 * and getPluginList read different maps.
 */
package com.alibaba.taurus.framework.plugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class PluginServiceImpl implements PluginService {

    private final Map<Class, List<Plugin>> plugins = new HashMap<>();
    private final Map<Class, List<PluginChangeListener>> pluginListeners = new HashMap<>();
    /**
     * Per-class lists here are CopyOnWriteArrayList, so a caller can iterate the list from
     * getPlugins while others add or remove entries.
     */
    private final Map<Class, List<Object>> instances = new HashMap<>();

    @Override
    public synchronized <T> void addInstance(Class<T> clazz, T instance) {
        List<Object> clazzInstances = this.instances.get(clazz);
        if (clazzInstances == null) {
            clazzInstances = new CopyOnWriteArrayList<>();
            this.instances.put(clazz, clazzInstances);
        }
        clazzInstances.add(instance);
    }

    @Override
    public synchronized <T> void removeInstance(Class<T> clazz, T instance) {
        List<Object> clazzInstances = this.instances.get(clazz);
        if (clazzInstances != null) {
            clazzInstances.remove(instance);
        }
    }

    @Override
    public <T> void addPlugin(Class<T> clazz, T instance) {
        addInstance(clazz, instance);
    }

    /**
     * Returns the stored list itself, not a copy, so later additions show through it. Returns null
     * if nothing was ever added for the class.
     */
    @Override
    public synchronized <T> List<T> getPlugins(Class<T> clazz) {
        return (List<T>) instances.get(clazz);
    }

    @Override
    public synchronized <T> void addPlugin(Class<T> clazz, Plugin<T> plugin) {
        List<Plugin> pluginList = this.plugins.get(clazz);
        if (pluginList == null) {
            pluginList = new ArrayList<>();
            plugins.put(clazz, pluginList);
        }
        pluginList.add(plugin);
        // Listeners run on the calling thread while the lock is still held, so a slow listener
        // blocks every other call on this service.
        notifyListeners(clazz);

    }

    @Override
    public synchronized <T> void removePlugin(Class<T> clazz, Plugin<T> plugin) {
        List<Plugin> pluginList = this.plugins.get(clazz);
        if (pluginList != null) {
            pluginList.remove(plugin);
        }
        // Listeners are told even when the plugin was absent. They receive null as the list if
        // nothing was ever added for the class.
        notifyListeners(clazz);
    }

    @Override
    public synchronized <T> void addPluginListener(Class<T> clazz, PluginChangeListener<T> listener) {
        List<PluginChangeListener> listenerList = this.pluginListeners.get(clazz);
        if (listenerList == null) {
            listenerList = new ArrayList<>();
            pluginListeners.put(clazz, listenerList);
        }
        listenerList.add(listener);
    }

    @Override
    public synchronized <T> void removePluginListener(Class<T> clazz, PluginChangeListener<T> listener) {
        List<PluginChangeListener> listenerList = this.pluginListeners.get(clazz);
        if (listenerList != null) {
            listenerList.remove(listener);
        }
    }

    private synchronized <T> void notifyListeners(Class<T> clazz) {
        List<PluginChangeListener> listenerList = this.pluginListeners.get(clazz);
        List<Plugin> pluginList = this.plugins.get(clazz);
        if (listenerList != null) {
            for (PluginChangeListener listener : listenerList) {
                listener.onPluginsChanged(pluginList);
            }
        }
    }

    /**
     * Copies into a new list so callers cannot change the registry. Returns null for a class that
     * never had a plugin, and an empty list after all were removed.
     */
    @Override
    public synchronized <T> List<Plugin<T>> getPluginList(Class<T> clazz) {
        List<Plugin> pluginList = this.plugins.get(clazz);
        if (pluginList == null) return null;
        List<Plugin<T>> result = new ArrayList<>();
        for (Plugin plugin : pluginList) {
            result.add(plugin);
        }
        return result;
    }

    @Override
    public synchronized <T> void notifyPluginChanged(Class<T> clazz, Plugin<T> plugin) {
        List<PluginChangeListener> listenerList = this.pluginListeners.get(clazz);
        List<Plugin> pluginList = this.plugins.get(clazz);
        // contains() uses equals(), so a plugin that is equal but not identical also triggers the
        // per-plugin callback.
        if (pluginList != null && pluginList.contains(plugin)) {
            if (listenerList != null) {
                for (PluginChangeListener listener : listenerList) {
                    listener.onPluginChanged(plugin);
                }
            }
        }
    }
}
