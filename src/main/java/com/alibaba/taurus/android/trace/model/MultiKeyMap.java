/*
 * Maps a pair of keys to one value by wrapping both keys in a Key and storing it in a single
 * HashMap. Every instance method synchronizes on the MultiKeyMap object, and put, get and putAll
 * each build a new Key from the two parts.
 */
package com.alibaba.taurus.android.trace.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MultiKeyMap<K1, K2, V> implements Serializable {

    public Map<Key<K1, K2>, V> map;

    public MultiKeyMap(int initialCapacity) {
        map = new HashMap<Key<K1, K2>, V>(initialCapacity);
    }

    public MultiKeyMap() {
        map = new HashMap<Key<K1, K2>, V>(8);
    }

    /**
     * A null source gives an empty map of capacity 8; otherwise the entries are copied into a new
     * HashMap whose values are the same objects as in the source.
     */
    public MultiKeyMap(MultiKeyMap<K1, K2, V> map) {
        if(map == null)
            this.map = new HashMap<Key<K1, K2>, V>(8);
        else
            this.map = new HashMap<Key<K1, K2>, V>(map.map);
    }

    public synchronized void put(K1 key1, K2 key2, V value) {
        Key<K1, K2> key = new Key<K1, K2>(key1, key2);
        map.put(key, value);
    }

    public synchronized void putAll(MultiKeyMap<K1, K2, V> multiKeyMap) {
        // A null or empty source returns early; each entry is then copied through get and put, so
        // a pair already present here is overwritten.
        if(multiKeyMap == null || multiKeyMap.size() == 0)
            return;

        Set<Key<K1, K2>> keys = multiKeyMap.keySet();
        for(Key<K1, K2> key : keys){
            this.put(key.getKey1(), key.getKey2(), multiKeyMap.get(key.getKey1(), key.getKey2()));
        }
    }

    public synchronized int size() {
        return map.size();
    }

    public synchronized void clear() {
        map.clear();
    }

    public synchronized V get(K1 key1, K2 key2) {
        Key<K1, K2> key = new Key<K1, K2>(key1, key2);
        return map.get(key);
    }

    /**
     * Scans linearly and returns the first key whose value equals the argument, with null matching
     * null; with duplicate values, HashMap iteration order decides which key comes back, and null
     * means no match.
     */
    public synchronized Key<K1, K2> keyOf(V value) {
        for (Key<K1, K2> key : map.keySet()) {
            V t = map.get(key);
            if (t == null && value == null)
                return key;
            if (t == null)
                continue;
            if (t.equals(value))
                return key;
        }
        return null;
    }

    public synchronized Set<Key<K1, K2>> keySet() {
        return map.keySet();
    }
}
