/*
 * Holds one scope's config entities in a concurrent map keyed by scope, namespace and key combined
 * through ConfigUtils.buildConfigKey, so a put and a get with the same namespace and key meet.
 * values() returns the map's live view, not a copy.
 */
package com.alibaba.taurus.config.core.datacenter;

import com.alibaba.taurus.config.core.db.ConfigEntity;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigCache {

    private final Map<String, ConfigEntity> entries;
    private final String scope;

    ConfigCache(String scope) {
        this.scope = scope;
        this.entries = new ConcurrentHashMap<>();
    }

    synchronized void put(ConfigEntity e) {
        String key = ConfigUtils.buildConfigKey(scope, e.getNamespace(), e.getKey());
        this.entries.put(key, e);
    }

    synchronized ConfigEntity get(String namespace, String key) {
        return this.entries.get(ConfigUtils.buildConfigKey(scope, namespace, key));
    }

    synchronized void clear() {
        this.entries.clear();
    }

    synchronized Collection<ConfigEntity> values() {
        return this.entries.values();
    }
}
