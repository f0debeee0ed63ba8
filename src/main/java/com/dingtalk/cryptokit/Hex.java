package com.dingtalk.cryptokit;

/**
 * Byte helpers of the crypto kit.
 */
public final class Hex {

    private Hex() {
    }

    /**
     * The four bytes of the value, most significant first.
     */
    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }
}
