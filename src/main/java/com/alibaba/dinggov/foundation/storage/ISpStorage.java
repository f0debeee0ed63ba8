package com.alibaba.dinggov.foundation.storage;

/** A named key-value store of strings and flags. */
public interface ISpStorage {
    boolean putString(String key, String value);

    String getString(String key, String defaultValue);

    /** putString for callers that store a string under the short name. */
    default void put(String key, String value) {
        putString(key, value);
    }

    boolean putBoolean(String key, boolean value);

    boolean getBoolean(String key, boolean defaultValue);

    void remove(String key);

    void clear();
}
