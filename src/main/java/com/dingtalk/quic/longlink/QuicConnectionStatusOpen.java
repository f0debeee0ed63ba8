/*
 * Lists the five connection states with codes 0 to 4: not connected, connecting, failed, connected
 * and broken. forValue maps a code back to its constant through a map filled in the static block.
 */
package com.dingtalk.quic.longlink;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum QuicConnectionStatusOpen {
    KQUICSTATUSNOTCONNECT(0),
    KQUICSTATUSCONNECTING(1),
    KQUICSTATUSFAILED(2),
    KQUICSTATUSCONNECTED(3),
    KQUICSTATUSBROKEN(4);

    private final int value;

    QuicConnectionStatusOpen(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    private static final Map<Integer, QuicConnectionStatusOpen> sValueToEnumMap;
    static {
        sValueToEnumMap = new HashMap<Integer, QuicConnectionStatusOpen>();
        for (QuicConnectionStatusOpen quicConnectionStatusOpen : EnumSet.allOf(QuicConnectionStatusOpen.class)) {
            sValueToEnumMap.put(quicConnectionStatusOpen.value, quicConnectionStatusOpen);
        }
    }

    public static QuicConnectionStatusOpen forValue(int value) {
        // Any code outside 0 to 4 returns null, so check the result before switching on it, or the
        // switch throws NullPointerException.
        return sValueToEnumMap.get(value);
    }
}
