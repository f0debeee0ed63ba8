/*
 * Keeps one process-wide key-value map in a singleton. The holder class creates INSTANCE on the
 * first getInstance call. Because getInstance returns the raw type, every caller shares the same
 * map whatever value type it uses.
 */
package com.alibaba.taurus.android.ding.tools;

import java.util.HashMap;

public class DingDataCenter<V> {

    public static final DingDataCenter getInstance() {
        return DingDataCenter.SingletonHolder.INSTANCE;
    }

    private HashMap<String, V> data = new HashMap<String, V>();

    private DingDataCenter() {

    }

    static class SingletonHolder {

        private static final DingDataCenter INSTANCE = new DingDataCenter();

        private SingletonHolder() {
        }
    }

    public boolean contains(String key) {
        return this.data.containsKey(key);
    }


    public void put(String key, V value) {
        this.data.put(key, value);
    }

    /**
     * Returns null both for a missing key and for a stored null; contains tells the two apart.
     */
    public V get(String key) {
        return this.data.get(key);
    }

    public void remove(String key) {
        this.data.remove(key);
    }

    public void clear() {
        this.data.clear();
    }
}
