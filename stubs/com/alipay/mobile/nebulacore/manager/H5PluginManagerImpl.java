// Stand-in for the maker's Nebula H5PluginManagerImpl: the plug-ins of a page; an event goes to the plug-ins registered for its action until one takes it
package com.alipay.mobile.nebulacore.manager;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Plugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class H5PluginManagerImpl {
    private final H5CoreNode node;
    private final List<H5Plugin> plugins = new ArrayList<>();
    private final List<H5EventFilter> filters = new ArrayList<>();

    public H5PluginManagerImpl(H5CoreNode node) {
        this.node = node;
    }

    public synchronized boolean register(H5Plugin plugin) {
        if (plugin == null || plugins.contains(plugin)) {
            return false;
        }
        H5EventFilter filter = new H5EventFilter();
        plugin.onPrepare(filter);
        plugins.add(plugin);
        filters.add(filter);
        return true;
    }

    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        return interceptEvent(event, context, null);
    }

    public synchronized boolean interceptEvent(H5Event event, H5BridgeContext context, Set<String> excludes) {
        for (int i = 0; i < plugins.size(); i++) {
            H5Plugin plugin = plugins.get(i);
            if (filters.get(i).hasAction(event.getAction())
                    && (excludes == null || !excludes.contains(plugin.getClass().getName()))
                    && plugin.interceptEvent(event, context)) {
                return true;
            }
        }
        return false;
    }

    public synchronized boolean handleEvent(H5Event event, H5BridgeContext context) {
        for (int i = 0; i < plugins.size(); i++) {
            if (filters.get(i).hasAction(event.getAction()) && plugins.get(i).handleEvent(event, context)) {
                return true;
            }
        }
        return false;
    }

    public synchronized void onRelease() {
        for (H5Plugin plugin : plugins) {
            plugin.onRelease();
        }
        plugins.clear();
        filters.clear();
    }
}
