package com.alibaba.taurus.framework.plugin;

import java.util.List;

/**
 * Told by PluginService when the plugins registered under a class change.
 */
public interface PluginChangeListener<T> {

    /**
     * The plugins now registered under the class, after one was added or removed.
     */
    void onPluginsChanged(List<Plugin<T>> plugins);

    /**
     * A registered plugin reported that its own state changed.
     */
    void onPluginChanged(Plugin<T> plugin);
}
