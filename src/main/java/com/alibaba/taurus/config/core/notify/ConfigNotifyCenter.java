/*
 * Singleton registry that maps each config namespace to a set of change listeners and sends
 * batches of changed entries out to them. addListener and removeListener edit the map while
 * holding a lock on it. notifyConfigChanged groups a list of changed entries by namespace into
 * key-to-value maps. It then calls every listener of each namespace once with that namespace's
 * map. The lock is held while listeners run, so a registration from another thread waits until
 * delivery ends.
 */
package com.alibaba.taurus.config.core.notify;

import android.text.TextUtils;

import com.alibaba.taurus.config.core.db.ConfigEntity;
import com.alibaba.taurus.config.interfaze.notify.ConfigChangedListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 配置变更监听器管理中心
 */
public class ConfigNotifyCenter{
    /**
     * Maps a namespace to its listener set and is guarded by synchronizing on this map itself. A
     * set stays in the map even after its last listener is removed.
     */
    private final Map<String, Set<ConfigChangedListener>> listeners = new HashMap<>(2);

    /**
     * description:private constructor.
     */
    private ConfigNotifyCenter() {
    }

    /**
     * description:return the instance.
     * 
     * @return instance of ConfigNotifyCenter
     */
    public static ConfigNotifyCenter getInstance() {
        // The holder class is initialized on first access and only once, so every caller gets the
        // same instance.
        return ConfigNotifyCenterHolder.instance;
    } 
 
    /**
     * description:holder class to hold instance
     */
    static class  ConfigNotifyCenterHolder {
        private ConfigNotifyCenterHolder() {
        }
        private static final ConfigNotifyCenter instance = new ConfigNotifyCenter();
    } 
    
    /**
     * description:add one listener.
     * 
     * @param namespace namespace
     * @param listener 配置变更监听器
     */
    public void addListener(String namespace, ConfigChangedListener listener) {
        // Blank namespaces and null listeners are ignored without error. Adding the same listener
        // twice leaves one entry, because the set holds each listener once.
        if (!TextUtils.isEmpty(namespace) && listener != null) {
            synchronized (listeners) {
                Set<ConfigChangedListener> set = listeners.get(namespace);
                if (set == null) {
                    set = new HashSet<>();
                    listeners.put(namespace, set);
                }
                set.add(listener);
            }
        }
    }

    /**
     * description:remove listener of namespace.
     * 
     * @param namespace namespace
     * @param listener 配置变更监听器
     */
    public void removeListener(String namespace, ConfigChangedListener listener) {
        if (!TextUtils.isEmpty(namespace) && listener != null) {
            synchronized (listeners) {
                Set<ConfigChangedListener> set = listeners.get(namespace);
                // No set exists for this namespace, so there is nothing to remove.
                if (set == null) {
                    return;
                }
                set.remove(listener);
            }
        }
    }

    /**
     * description:通知配置变更.
     * 
     * @param changeList 变更的配置项
     */
    public void notifyConfigChanged(List<ConfigEntity> changeList) {
        
        if (changeList == null || changeList.size() == 0) {
            return; 
        }
        
        synchronized (listeners) {
            // Example: the entries (ns1,a,1), (ns1,b,2) and (ns2,c,3) become {ns1:{a:1,b:2},
            // ns2:{c:3}}. If a key repeats within a namespace, the value of the later entry wins.
            Map<String, Map<String, String>> changeMap = new HashMap<>(1);
            for (ConfigEntity configEntity : changeList) {
                Map<String, String> value = changeMap.get(configEntity.getNamespace());
                if (value == null) {
                    value = new HashMap<>();
                    changeMap.put(configEntity.getNamespace(), value);
                }

                value.put(configEntity.getKey(), configEntity.getValue());
            }

            Set<Entry<String, Map<String, String>>> entrys = changeMap.entrySet();
            for (Entry<String, Map<String, String>> entry : entrys) {
                // Namespaces with no registered listeners are skipped. Each listener receives the
                // whole map for its namespace in a single call.
                Set<ConfigChangedListener> set = listeners.get(entry.getKey());
                if (set != null) {
                    Iterator<ConfigChangedListener> iterator = set.iterator();
                    while (iterator.hasNext()) {
                        ConfigChangedListener listener = iterator.next();
                        listener.onConfigChanged(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
    }
}
