package com.taobao.tixel.function;

/**
 * Maps an int and an extra argument to a value, as ArraySupport.applyToInts applies it to each int.
 */
public interface IntObjectFunction<U, R> {

    R apply(int value, U arg);
}
