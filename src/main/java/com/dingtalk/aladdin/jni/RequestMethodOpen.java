package com.dingtalk.aladdin.jni;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * HTTP request methods with int codes 0 to 6, used by HttpRequestOpen.getMethod and setMethod.
 */
public enum RequestMethodOpen {
    KMETHODGET(0),
    KMETHODPOST(1),
    KMETHODHEAD(2),
    KMETHODOPTIONS(3),
    KMETHODPUT(4),
    KMETHODDELETE(5),
    KMETHODTRACE(6);

    final private int value;

    /**
     * Reverse lookup for forValue: forValue(1) gives KMETHODPOST, and an unlisted code such as 7
     * gives null.
     */
    private final static Map<Integer, RequestMethodOpen> sValueToEnumMap = new HashMap<Integer, RequestMethodOpen>();

    static {
        for (RequestMethodOpen k : EnumSet.allOf(RequestMethodOpen.class))
            sValueToEnumMap.put(k.getValue(), k);
    }

    public static RequestMethodOpen forValue(int value) {
        return sValueToEnumMap.get(value);
    }

    RequestMethodOpen(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
