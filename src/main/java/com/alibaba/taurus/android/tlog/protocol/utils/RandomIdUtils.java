package com.alibaba.taurus.android.tlog.protocol.utils;

import java.util.UUID;

/**
 * Ids of replies and sessions of the log protocol.
 */
public final class RandomIdUtils {

    private RandomIdUtils() {
    }

    /** A new random id: 32 hex digits. */
    public static String randomId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
