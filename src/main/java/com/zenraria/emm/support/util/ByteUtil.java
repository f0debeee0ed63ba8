package com.zenraria.emm.support.util;

/** Big-endian int packing for the binary packet headers. */
public final class ByteUtil {

    private ByteUtil() {
    }

    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    /** The int in bytes[from, to) (four bytes, big-endian). */
    public static int bytesToInt(byte[] bytes, int from, int to) {
        int value = 0;
        for (int i = from; i < to && i < bytes.length; i++) {
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }

    public static int toInt(byte[] bytes) {
        return bytesToInt(bytes, 0, Math.min(4, bytes.length));
    }

    public static byte[] concat(byte[] first, byte[] second) {
        byte[] all = new byte[first.length + second.length];
        System.arraycopy(first, 0, all, 0, first.length);
        System.arraycopy(second, 0, all, first.length, second.length);
        return all;
    }
}
