/*
 * Insertion-ordered string map of storage details, filled through a setter that returns the map
 * for chaining.
 */
package com.alibaba.taurus.android.tlog.protocol.model.reply.base;

import java.util.LinkedHashMap;

public class StorageInfo extends LinkedHashMap<String, String> {
    private static final long serialVersionUID = 1L;

    public StorageInfo set(String key, String value) {
        put(key, value);
        return this;
    }
}
