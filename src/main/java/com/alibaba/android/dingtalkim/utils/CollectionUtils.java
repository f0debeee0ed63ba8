package com.alibaba.android.dingtalkim.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/** Null-safe checks and copies of the collections that the chat screens pass around. */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean b(Collection<?> collection) {
        return isEmpty(collection);
    }

    /**
     * A copy that later changes of the source list don't reach, for handing on to work that runs
     * later. A null source gives an empty list.
     */
    public static <T> List<T> copyOf(Collection<? extends T> source) {
        return source == null ? new ArrayList<T>() : new ArrayList<T>(source);
    }
}
