package com.alibaba.taurus.android.entranceguard.utils;

import java.util.Arrays;

/**
 * Text of a reported value: arrays element by element, anything else through toString, and null
 * as "null".
 */
public final class TaurusEntranceGuardStringUtils {

    private TaurusEntranceGuardStringUtils() {
    }

    public static String stringify(Object value) {
        if (value != null && value.getClass().isArray()) {
            // Wrapped once so that primitive arrays print too: [[1, 2]] less its outer brackets.
            String wrapped = Arrays.deepToString(new Object[]{value});
            return wrapped.substring(1, wrapped.length() - 1);
        }
        return String.valueOf(value);
    }
}
