package com.taobao.tixel.api.config;

/**
 * A configuration key with its value; T is the value type.
 */
public class Key<T> {
    public final String name;
    public final T value;

    /**
     * Protected, so instances come only from subclasses such as DevicePolicyBooleanKey.
     */
    protected Key(String name, T value) {
        this.name = name;
        this.value = value;
    }
}
