/*
 * Singleton registry for gray config listeners, keyed by a namespace and config key joined as
 * namespace_key. addListener and removeListener build that combined key and edit the listener sets
 * while holding a lock on the map. notifyConfigChanged takes a map from namespace to key and
 * rebuilds the same combined key for each entry. It then calls every listener registered under
 * that key with the namespace and key. clearListeners drops every registration at once, and
 * listener callbacks run while the lock is held.
 */
package com.alibaba.taurus.config.core.notify;

import com.alibaba.taurus.config.interfaze.notify.GrayConfigChangedListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 灰度配置变更监听器管理中心
 */
public class GrayConfigNotifyCenter {
    /**
     * Maps a combined namespace_key string to its listener set and is guarded by synchronizing on
     * this map. A set is left in place after its last listener is removed.
     */
    private final Map<String, Set<GrayConfigChangedListener>> listeners = new HashMap<>(2);

    /**
     * description:private constructor.
     */
    private GrayConfigNotifyCenter() {
    }

    /**
     * description:return the instance.
     * 
     * @return instance of GrayConfigNotifyCenter
     */
    public static GrayConfigNotifyCenter getInstance() {
        return GrayConfigNotifyCenterHolder.instance;
    }    

    
    /**
     * description:holder class to hold instance
     */
    static class  GrayConfigNotifyCenterHolder {
        private  GrayConfigNotifyCenterHolder(){
            
        }
        private static GrayConfigNotifyCenter instance = new GrayConfigNotifyCenter();
    } 
    
    /**
     * description:添加灰度配置监听器.
     * 
     * @param namespace namespace
     * @param key config item key
     * @param listener gray config listener
     */
    public void addListener(String namespace, String key, GrayConfigChangedListener listener) {
        if (listener == null) {
            return;
        }

        // Namespace and key are not checked, so a null part becomes the text null through string
        // concatenation; buildKey(null, "a") gives "null_a".
        String mKey = buildKey(namespace, key);
        synchronized (listeners) {
            Set<GrayConfigChangedListener> set = listeners.get(mKey);
            if (set == null) {
                set = new HashSet<>();
                listeners.put(mKey, set);
            }
            set.add(listener);
        }
    }

    /**
     * Registration and notification must both use this same joining to find each other; for
     * example ("app","theme") gives "app_theme".
     */
    public static String buildKey(String namespace, String key) {
        return namespace + "_" + key;
    }

    /**
     * description:删除指定灰度监听器.
     * 
     * @param namespace namespace
     * @param key  配置参数
     * @param listener 灰度配置监听器
     */
    public void removeListener(String namespace, String key, GrayConfigChangedListener listener) {
        if (listener == null) {
            return;
        }

        String mKey = buildKey(namespace, key);
        synchronized (listeners) {
            Set<GrayConfigChangedListener> set = listeners.get(mKey);
            if (set == null) {
                return;
            }
            set.remove(listener);
        }
    }

    /**
     * 配置变更时通知各个监听器
     * 
     * @param map 变更的配置项, namespace=key
     */
    public void notifyConfigChanged(Map<String, String> map) {
        if (map == null || map.size() == 0) {
            return;
        }

        synchronized (listeners) {
            // With no listeners registered at all, the incoming map is not walked.
            if (listeners.isEmpty()) {
                return;
            }

            Iterator<Entry<String, String>> entries = map.entrySet().iterator();
            while (entries.hasNext()) {
                Entry<String, String> entry = entries.next();
                String namespace = entry.getKey();
                String value = entry.getValue();
                // Each entry maps a namespace to a config key, so the entry value is the key half
                // of the lookup. Because the map is keyed by namespace, it can carry only one key
                // per namespace.
                String listener = buildKey(namespace, value);
                Set<GrayConfigChangedListener> set = listeners.get(listener);
                if (set != null) {
                    Iterator<GrayConfigChangedListener> iterator = set.iterator();
                    while (iterator.hasNext()) {
                        GrayConfigChangedListener configChangeListener = iterator.next();
                        configChangeListener.onConfigChanged(namespace, value); 
                    }
                }
            }
        }
    }

    /**
     * description:清除所有监听器.
     */
    public void clearListeners() {
        // Removes every listener for every namespace and key, so later notifications reach nobody
        // until listeners are added again.
        synchronized (listeners) {
            listeners.clear();
        }
    }
}
