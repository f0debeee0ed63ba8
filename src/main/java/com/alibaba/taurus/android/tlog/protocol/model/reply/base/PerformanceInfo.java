/*
 * String-to-string map of performance entries that keeps insertion order and has a chainable
 * setter.
 */
package com.alibaba.taurus.android.tlog.protocol.model.reply.base;

import java.util.LinkedHashMap;

public class PerformanceInfo extends LinkedHashMap<String, String> {
    private static final long serialVersionUID = 1L;

    public PerformanceInfo set(String key, String value) {
        put(key, value);
        return this;
    }
}
