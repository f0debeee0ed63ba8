package com.alibaba.android.tangle.sdk.widgets;

/**
 * An element of a CoLruCache: ordered by its natural order (the first is evicted), found by its
 * unique key, and stored as the line that stringify gives.
 */
public interface IStringifyComparableAndFindable<T> extends Comparable<T> {

    /** The key the element is stored and found under. */
    String getUnique();

    /** The stored line, from which the cache's reconstructor builds the element again. */
    String stringify();
}
