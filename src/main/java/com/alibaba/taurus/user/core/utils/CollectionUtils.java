/*
 * Null-tolerant collection helpers used by the other utility classes, where a null collection is
 * treated the same as an empty one.
 */
package com.alibaba.taurus.user.core.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CollectionUtils {

    /**
     * 非空的copy
     */
    public static <T> List<T> copyNonEmpty(List<T> src) {
        // Empty input yields null rather than an empty list, so callers must null-check; otherwise
        // it returns a shallow copy.
        return (src == null || src.isEmpty()) ? null : new ArrayList<>(src);
    }

    public static boolean isEmpty(Collection list) {
        return list == null || list.size() == 0;
    }
}
