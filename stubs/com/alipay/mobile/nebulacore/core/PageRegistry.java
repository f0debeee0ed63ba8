// Stand-in for the maker's Nebula page registry: the registered plug-in classes and view provider, and the open pages (one session) seen by H5Service
package com.alipay.mobile.nebulacore.core;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.provider.H5ViewProvider;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PageRegistry {
    private static final List<String> PLUGIN_CLASSES = new CopyOnWriteArrayList<>();
    private static volatile H5ViewProvider viewProvider;
    private static final H5Session SESSION = new H5Session();

    private PageRegistry() {
    }

    public static void registerPlugin(String className) {
        if (!PLUGIN_CLASSES.contains(className)) {
            PLUGIN_CLASSES.add(className);
        }
    }

    static List<H5Plugin> createPlugins() {
        List<H5Plugin> plugins = new ArrayList<>();
        for (String name : PLUGIN_CLASSES) {
            try {
                plugins.add((H5Plugin) Class.forName(name).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException | ClassCastException e) {
                android.util.Log.w("PageRegistry", "can not create plugin " + name, e);
            }
        }
        return plugins;
    }

    public static void setViewProvider(H5ViewProvider provider) {
        viewProvider = provider;
    }

    static H5ViewProvider getViewProvider() {
        return viewProvider;
    }

    static synchronized void onPageCreated(H5Page page) {
        H5Service service = (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());
        if (!service.getSessions().contains(SESSION)) {
            service.getSessions().push(SESSION);
        }
        SESSION.getPages().push(page);
    }

    static synchronized void onPageDestroyed(H5Page page) {
        SESSION.getPages().remove(page);
    }
}
