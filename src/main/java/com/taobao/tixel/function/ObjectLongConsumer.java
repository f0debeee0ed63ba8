package com.taobao.tixel.function;

/**
 * Takes a value with a long beside it; the vision workers hand each result on with the
 * timestamp of its frame.
 */
public interface ObjectLongConsumer<T> {

    void accept(T value, long timestamp);
}
