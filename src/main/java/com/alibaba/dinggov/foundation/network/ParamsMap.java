/*
 * Implements a raw Map over an insertion-ordered set of entries, where each accepted put appends a
 * new entry, so one key can hold several values. Lookups, containment checks and removal scan the
 * entries linearly and act on the first match. keySet and values build fresh copies, while
 * entrySet exposes the backing set itself. put and putAll drop empty keys and null values without
 * signalling it; NetworkRequest.Builder stores request parameters in this map.
 */
package com.alibaba.dinggov.foundation.network;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Map that keeps every added entry in insertion order, so a key may appear more than once.
 */
public class ParamsMap<V> implements Map{
    /**
     * A set of ParamEntry objects whose iteration follows insertion order. ParamEntry.equals
     * compares entry instances, so a repeated key/value pair is stored again.
     */
    private final LinkedHashSet<Entry<String, V>> entries = new LinkedHashSet<Entry<String, V>>();
    /**
     * Returns the value passed in, not a previous one, even when the pair was ignored.
     */
    @Override
    public Object put(Object key, Object value) {
        return putEntry((String) key, (V) value);
    }

    @Override
    public int size() {
        // Counts entries, so a key added twice counts twice.
        return entries.size();
    }

    @Override
    public boolean isEmpty() {
        return entries.isEmpty();
    }

    @Override
    public boolean containsKey(Object key) {
        if (key == null){
            return false;
        }

        for (Entry<String, V> entry : entries){
            if (key.equals(entry.getKey())){
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean containsValue(Object value) {
        if (value == null){
            return false;
        }

        for (Entry<String, V> entry : entries){
            if (value.equals(entry.getValue())){
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the value of the earliest entry for the key. Example: put("a", "1") then put("a",
     * "2") gives get("a") = "1" while size() is 2.
     */
    @Override
    public V get(Object key) {
        if (key == null){
            return null;
        }

        for (Entry<String, V> entry : entries){
            if (key.equals(entry.getKey())){
                return entry.getValue();
            }
        }

        return null;
    }
    public V putEntry(String key, V value) {
        if (TextUtils.isEmpty(key) || value == null){
            // empty keys and null values are ignored
        }else{
            entries.add(new ParamEntry<String, V>(key, value));
        }

        return value;
    }

    /**
     * Removes only the first matching entry and returns its value; keys stored through put and
     * putAll are non-empty, so getKey() is non-null for those entries.
     */
    @Override
    public V remove(Object key) {
        Iterator<Entry<String, V>> it = entries.iterator();
        while (it.hasNext()) {
            Entry<String, V> entry = it.next();
            if (entry.getKey().equals(key)) {
                it.remove();
                return entry.getValue();
            }
        }

        return null;
    }

    /**
     * Adds one entry per source entry, so copying another ParamsMap keeps its repeated keys;
     * entries with an empty key or null value are skipped.
     */
    @Override
    public void putAll(Map m) {
        Iterator it = m.entrySet().iterator();
        while(it.hasNext()){
            Entry entry = (Entry) it.next();
            if (TextUtils.isEmpty((CharSequence) entry.getKey()) || entry.getValue() == null){
                // empty keys and null values are ignored
                continue;

            }

            entries.add(new ParamEntry<String, V>((String) entry.getKey(), (V) entry.getValue()));
        }
    }

    @Override
    public void clear() {
        entries.clear();
    }

    /**
     * A new set of distinct keys in first-seen order; editing it does not change the map.
     */
    @Override
    public Set<String> keySet() {
        Set keySet = new LinkedHashSet();

        for (Entry<String, V> entry : entries){
            keySet.add(entry.getKey());
        }

        return keySet;
    }

    /**
     * A new list holding one value per entry, duplicates included, in insertion order.
     */
    @Override
    public Collection<V> values() {
        List<V> result = new ArrayList<V>();

        for (Entry<String, V> entry : entries){
            result.add(entry.getValue());
        }

        return result;
    }

    /**
     * The live backing set: removing through its iterator removes from the map, and adding to it
     * bypasses the empty-key and null-value checks.
     */
    @Override
    public Set<Entry<String, V>> entrySet() {
        return entries;
    }

    public static class ParamEntry<K, V> implements Entry<K, V> {
        private final K key;
        private V value;

        public ParamEntry(K key, V value) {
            this.key = key;
            this.value = value;
        }

        public ParamEntry(Entry<? extends K, ? extends V> entry) {
            this.key = entry.getKey();
            this.value = entry.getValue();
        }

        @Override
        public K getKey() {
            return this.key;
        }

        @Override
        public V getValue() {
            return this.value;
        }

        @Override
        public V setValue(V value) {
            V oldValue = this.value;
            this.value = value;
            return oldValue;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Entry)) {
                return false;
            } else {
                return this == o;
            }
        }

        /**
         * Uses the key-XOR-value formula of Map.Entry, so entries with equal pairs land in the
         * same bucket of the backing set, where identity equality keeps them apart.
         */
        @Override
        public int hashCode() {
            int keyHashCode = this.key == null ? 0 : this.key.hashCode();
            int valueHashCode = this.value == null ? 0 : this.value.hashCode();
            return keyHashCode ^ valueHashCode;
        }

        @Override
        public String toString() {
            return this.key + "=" + this.value;
        }
    }

}
