/*
 * Byte helpers for building binary payloads: joining arrays end to end and writing an int as four
 * bytes, plus a format version constant.
 */
package com.alibaba.taurus.android.tlog.protocol.utils;

public class DataFormatUtils {

    public static final byte VERSION = 0x04;

    /**
     * Every array must be non-null; no arrays yields an empty result.
     */
    public static byte[] concat(byte[]... arrays) {
        int length = 0;
        for (int i = 0; i < arrays.length; i++) {
            length += arrays[i].length;
        }
        byte[] result = new byte[length];

        int begin = 0;
        for (int i = 0; i < arrays.length; i++) {
            byte[] bytes = arrays[i];
            System.arraycopy(bytes, 0, result, begin, bytes.length);
            begin += bytes.length;
        }
        return result;
    }

    /**
     * Writes little-endian: 0x01020304 becomes {0x04, 0x03, 0x02, 0x01}.
     */
    public static byte[] intToBytes(int value) {
        byte[] bytes = new byte[4];
        bytes[0] = (byte) value;
        bytes[1] = (byte) (value >> 8);
        bytes[2] = (byte) (value >> 16);
        bytes[3] = (byte) (value >> 24);
        return bytes;
    }
}
