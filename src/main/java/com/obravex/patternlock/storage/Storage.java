package com.obravex.patternlock.storage;

public interface Storage {

    /**
     * 存
     * @param key   key
     * @param value value
     * @return is success
     */
    boolean put(String key, String value);

    /**
     * Returns def when the key is absent. SecurityStorage also returns def for an empty value.
     */
    String get(String key, String def);

    /**
     * 移除
     * @param key key
     */
    void remove(String key);

    /**
     * 清空
     */
    void clear();
}
