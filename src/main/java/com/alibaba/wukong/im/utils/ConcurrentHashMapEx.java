/*
 * A ConcurrentHashMap that accepts null keys and values instead of throwing NullPointerException
 * as its parent does. Lookups and removals with a null key return null or false. putIfAbsent
 * ignores a null key or value, and put with a null value removes the key. putAll filters a plain
 * map the same way before delegating.
 */
package com.alibaba.wukong.im.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConcurrentHashMapEx<K, V> extends ConcurrentHashMap<K, V> {

    private static final long serialVersionUID = 7166803780095696558L;

    public ConcurrentHashMapEx() {
        super();
    }

    public ConcurrentHashMapEx(Map<? extends K, ? extends V> map) {
        super(map);
    }

    @Override
    public V putIfAbsent(K key, V value) {
        // A rejected pair returns null, the same result as a successful insert into an empty slot,
        // so callers cannot tell the two apart.
        if (key == null || value == null) {
            return null;
        }
        return super.putIfAbsent(key, value);
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        if (map == null) {
            return;
        }

        if (map.isEmpty()) {
            return;
        }

        // Another ConcurrentHashMap cannot contain nulls, so it is copied without filtering.
        if (map instanceof ConcurrentHashMap) {
            super.putAll(map);
            return;
        }

        // null keys are dropped; null values remove the key afterwards
        Map<K, V> tempMap = new HashMap<>(map);
        Map<K, V> removeMap = new HashMap<>();
        Iterator<K> itor = tempMap.keySet().iterator();

        while (itor.hasNext()) {
            K key = itor.next();
            V value = tempMap.get(key);

            if (key == null) {
                itor.remove();
            } else {
                if (value == null) {
                    itor.remove();
                    removeMap.put(key, null);
                }
            }
        }

        // Non-null pairs are written first, then keys mapped to null are removed; for example,
        // {a=1, b=null, null=2} stores a=1, deletes any existing b and ignores the null key.
        super.putAll(tempMap);

        if (!removeMap.isEmpty()) {
            for (K key : removeMap.keySet()) {
                this.remove(key);
            }
        }
    }

    @Override
    public V put(K key, V value) {
        if (key == null) {
            return null;
        }

        // A null value deletes the mapping and returns the old value, matching the putAll rule.
        if (value == null) {
            return super.remove(key);
        }
        return super.put(key, value);
    }

    @Override
    public V remove(Object key) {
        if (key == null) {
            return null;
        }
        return super.remove(key);
    }

    @Override
    public boolean remove(Object key, Object value) {
        if (key == null) {
            return false;
        }
        return super.remove(key, value);
    }

    @Override
    public boolean containsKey(Object key) {
        if (key == null) {
            return false;
        }
        return super.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        // No value here is ever null, so a null query is always false.
        if (value == null) {
            return false;
        }
        return super.containsValue(value);
    }

    @Override
    public V get(Object key) {
        if (key == null) {
            return null;
        }
        return super.get(key);
    }
}
