package com.taobao.tixel.api.function;

/**
 * Maps one value to another, as ArraySupport.mapArray applies it to each element.
 */
public interface Function<T, R> {

    R apply(T value);
}
