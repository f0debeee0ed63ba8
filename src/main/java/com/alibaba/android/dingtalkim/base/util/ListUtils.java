package com.alibaba.android.dingtalkim.base.util;

import java.util.Collection;

/** List checks of the chat screens. */
public class ListUtils {

    /** True for a null or empty collection. */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
