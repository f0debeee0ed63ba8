/*
 * Keeps one process-wide Lego object that hands out one PluginManager per business Module. It
 * creates a PluginManagerImpl the first time a module is requested and returns that same manager
 * on later calls.
 */
package com.alibaba.android.dingtalk.plugin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Lego {

    private Map<com.alibaba.android.dingtalk.plugin.biz.Module, PluginManager> managers = new ConcurrentHashMap<>();

    private Lego() {
    }

    /**
     * INSTANCE is built when Holder is first initialized, which happens on the first getInstance
     * call.
     */
    static final class Holder {
        private static final Lego INSTANCE = new Lego();

        private Holder() {
        }
    }

    public static Lego getInstance() {
        return Holder.INSTANCE;
    }

    public PluginManager getManager(com.alibaba.android.dingtalk.plugin.biz.Module bizModule) {
        PluginManager manager = managers.get(bizModule);
        if (manager != null) {
            return manager;
        }

        // On a miss, locking Lego.class and checking again means two threads asking for the same
        // new module get a single manager.
        synchronized (Lego.class) {
            manager = managers.get(bizModule);
            if (manager != null) {
                return manager;
            }
            manager = new PluginManagerImpl();
            managers.put(bizModule, manager);
            return manager;
        }
    }

}
