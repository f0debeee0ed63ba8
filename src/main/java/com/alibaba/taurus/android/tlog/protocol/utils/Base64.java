package com.alibaba.taurus.android.tlog.protocol.utils;

/**
 * Standard Base64 for the log protocol: encode writes one unwrapped line, decode also accepts
 * line breaks and white space.
 */
public final class Base64 {

    private Base64() {
    }

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(byte[] text) {
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }
}
