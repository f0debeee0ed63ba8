/*
 * Null-tolerant list helpers: converting to CopyOnWriteArrayList, JSON round trips through
 * fastjson, equality, emptiness, grouping into a map of lists, and dropping null elements. The
 * JSON helpers log exceptions and return null instead of throwing.
 */
package com.alibaba.wukong.im.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wukong.im.base.TraceUtil;
import com.selrovel.protocol.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ListUtils {

    /**
     * Returns the same instance when src already is a CopyOnWriteArrayList, so changes through
     * either reference are shared; copyToCopyOnWriteList gives an independent copy.
     */
    public static <T> CopyOnWriteArrayList<T> toCopyOnWriteList(List<T> src) {
        if (src == null) {
            return null;
        } else if (src instanceof CopyOnWriteArrayList) {
            return (CopyOnWriteArrayList) src;
        } else {
            return new CopyOnWriteArrayList<>(src);
        }
    }

    /**
     * Always returns a new copy, even if the source is already a CopyOnWriteArrayList.
     */
    public static <T> CopyOnWriteArrayList<T> copyToCopyOnWriteList(List<T> src) {
        if (src == null) {
            return null;
        }

        return new CopyOnWriteArrayList<T>(src);
    }

    /**
     * Returns null for a null or empty list and on failure, so an empty list never becomes "[]".
     */
    public static <T> String toJson(List<T> src) {
        String json = null;

        try {
            if (src != null && !src.isEmpty()) {
                json = JSON.toJSONString(src);
            }
        } catch (Exception ex) {
            TraceUtil.logInfoTagged(null, StringUtils.getAppendString(" toJsonString exception ", ex.getMessage()));
        }

        return json;
    }

    public static <T> List<T> parseList(String json, Class<T> clazz) {
        // TextUtils.isEmpty treats null and "" alike; both return null.
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        List<T> t = null;

        try {
            t = JSON.parseArray(json, clazz);
        } catch (Exception ex) {
            TraceUtil.logInfoTagged(null, StringUtils.getAppendString(" parseList exception ", ex.getMessage()));
        }

        if (t == null) {
            return null;
        } else {
            // The result is already a CopyOnWriteArrayList, so parseCopyOnWriteList gets it back
            // through toCopyOnWriteList without a second copy.
            return new CopyOnWriteArrayList<T>(t);
        }
    }

    public static <T> CopyOnWriteArrayList<T> parseCopyOnWriteList(String json, Class<T> clazz) {
        List<T> t = parseList(json, clazz);

        if (t != null) {
            return ListUtils.toCopyOnWriteList(t);
        }

        return null;
    }

    /**
     * Two nulls are equal; otherwise List.equals compares the elements in order.
     */
    public static <T> boolean equalLists(List<T> list, List<T> other) {
        if (list == null) {
            return other == null;
        } else {
            return list.equals(other);
        }
    }

    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * map must not be null. A key that is missing or mapped to null gets a new ArrayList stored
     * under it, and later calls return that same list.
     */
    public static <K, V> List<V> getOrCreateList(Map<K, List<V>> map, K key) {
        List<V> list = map.get(key);
        if (list == null) {
            list = new ArrayList<>();
            map.put(key, list);
        }

        return list;
    }

    /**
     * Returns the input itself when it is null or empty, otherwise a new ArrayList even if nothing
     * was removed; for example, [a, null, b] gives [a, b].
     */
    public static <T> List<T> removeNulls(List<T> list) {
        if (ListUtils.isEmpty(list)) {
            return list;
        }
        List<T> nullList = new ArrayList<T>(list.size());
        for (T t : list) {
            if (null != t) {
                nullList.add(t);
            }
        }
        return nullList;
    }
}
