package com.alibaba.android.dingtalkbase.utils;

import java.util.Collection;
import java.util.Map;

/** Emptiness checks that take null as empty. */
public class CollectionUtils {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
