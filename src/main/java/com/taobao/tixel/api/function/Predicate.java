package com.taobao.tixel.api.function;

/**
 * A condition on one value, as CollectionSupport tests elements with it.
 */
public interface Predicate<T> {

    boolean test(T value);
}
