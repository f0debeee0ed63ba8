package com.alibaba.taurus.grayfunc.model;

/**
 * Key-value store in which the gray-switch engine keeps its switches.
 */
public interface Storage {

    void put(String key, String value);

    String get(String key);

    void remove(String key);
}
