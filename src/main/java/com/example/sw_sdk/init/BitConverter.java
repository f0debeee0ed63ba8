/*
 * Converts between Java primitives, byte arrays and UTF-8 strings, using little-endian byte order
 * except where a caller picks big-endian. Stream readers pull an exact number of bytes through the
 * private getBytes(InputStream, int) and then decode them with the matching byte-array method, so
 * reading an int consumes exactly four bytes. The byte-array decoders expect at least 2, 4 or 8
 * elements and ignore anything beyond that.
 */
package com.example.sw_sdk.init;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class BitConverter {
    /**
     * The two endian-selectable getBytes overloads compare the caller's flag against this value;
     * true means least significant byte first.
     */
    private static final boolean IS_LITTLE_ENDIAN = true;

    public static int toInt(InputStream stream) {
        byte[] bytes = BitConverter.getBytes(stream, 4);
        return BitConverter.toInt(bytes);
    }

    /**
     * Assembles a little-endian int: {0x78, 0x56, 0x34, 0x12} gives 0x12345678.
     */
    public static int toInt(byte[] b) {
        int r;
        r = b[0] & 0xff;
        // b[1] is sign-extended when shifted, so the 0xff00 mask keeps only its eight bits;
        // without the mask, a negative byte would set all the upper bits.
        r |= 0xff00 & b[1] << 8;
        // Shifting left by 24 and then arithmetically right by 8 puts the byte at bits 16-23 with
        // sign bits above it, and the mask removes them. For example, b[2] = 0x80 becomes
        // 0xFF800000, which masks to 0x00800000.
        r |= 0xff0000 & b[2] << 24 >> 8;
        // No mask is needed here because shifting by 24 pushes any sign-extension bits out, so the
        // sign of the result comes from b[3].
        r |= b[3] << 24;
        return r;
    }

    /**
     * Two bytes, low byte first: {0x34, 0x12} gives 0x1234.
     */
    public static short toShort(byte[] b) {
        short r;
        r = (short) (b[0] & 0xff);
        r |= (short) (0xff00 & b[1] << 8);
        return r;
    }

    public static long toLong(byte[] b) {
        long num = 0;
        num |= ((long) b[0] & 0xff);
        num |= ((long) b[1] & 0xff) << 8;
        num |= ((long) b[2] & 0xff) << 16;
        num |= ((long) b[3] & 0xff) << 24;
        num |= ((long) b[4] & 0xff) << 32;
        num |= ((long) b[5] & 0xff) << 40;
        num |= ((long) b[6] & 0xff) << 48;
        // The top byte is left unmasked because shifting by 56 discards its sign-extension bits,
        // leaving b[7] to set the sign of the result.
        num |= ((long) b[7]) << 56;

        return num;
    }

    public static String toString(InputStream stream, int length) {
        byte[] bytes = getBytes(stream, length);
        return toString(bytes);
    }

    public static String toString(byte[] b) {
        try {
            // Every Java platform must support UTF-8, so the wrapping RuntimeException is not
            // expected in practice.
            return new String(b, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            throw new RuntimeException(ex);
        }
    }

    public static String toString(byte[] b, int offset, int length) {
        try {
            return new String(b, offset, length, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            throw new RuntimeException(ex);
        }
    }

    public static byte[] getBytes(String s) {
        if (s == null) {
            // A null string yields null rather than an empty array.
            return null;
        }

        try {
            return s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException ex) {
            throw new RuntimeException(ex);
        }
    }

    private static byte[] getBytes(InputStream stream, int length) {
        byte[] bytes = new byte[length];
        try {
            // Fails with a RuntimeException when the stream ends before length bytes are read.
            int offset = 0;
            while (offset < length) {
                // read may return fewer bytes than requested, so the loop keeps reading into the
                // remaining space until the array is full.
                int n = stream.read(bytes, offset, length - offset);
                if (n < 0) {
                    throw new Exception("length < stream size");
                }
                offset += n;
            }
            return bytes;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Inverse of toInt(byte[]): 0x12345678 becomes {0x78, 0x56, 0x34, 0x12}, and each cast keeps
     * the low eight bits of its shift.
     */
    public static byte[] getBytes(int x) {
        byte[] b = new byte[4];
        b[0] = (byte) (x >> 0);
        b[1] = (byte) (x >> 8);
        b[2] = (byte) (x >> 16);
        b[3] = (byte) (x >> 24);
        return b;
    }

    public static byte[] getBytes(long x) {
        byte[] b = new byte[8];
        b[0] = (byte) (x >> 0);
        b[1] = (byte) (x >> 8);
        b[2] = (byte) (x >> 16);
        b[3] = (byte) (x >> 24);
        b[4] = (byte) (x >> 32);
        b[5] = (byte) (x >> 40);
        b[6] = (byte) (x >> 48);
        b[7] = (byte) (x >> 56);
        return b;
    }

    public static byte[] getBytes(short x) {
        byte[] b = new byte[2];
        b[0] = (byte) (x >> 0);
        b[1] = (byte) (x >> 8);
        return b;
    }

    public static byte[] getBytes(boolean isLittleEndian, int i) {
        byte[] b = new byte[4];

        // Passing true gives the same little-endian layout as getBytes(int). Passing false writes
        // the most significant byte first, so 0x12345678 becomes {0x12, 0x34, 0x56, 0x78}.
        if (isLittleEndian == IS_LITTLE_ENDIAN) {
            b[0] = (byte) (i >> 0);
            b[1] = (byte) (i >> 8);
            b[2] = (byte) (i >> 16);
            b[3] = (byte) (i >> 24);
        } else {
            b[0] = (byte) (i >> 24);
            b[1] = (byte) (i >> 16);
            b[2] = (byte) (i >> 8);
            b[3] = (byte) (i >> 0);
        }

        return b;
    }

    public static byte[] getBytes(boolean isLittleEndian, short i) {
        byte[] b = new byte[2];

        if (isLittleEndian == IS_LITTLE_ENDIAN) {
            b[0] = (byte) (i >> 0);
            b[1] = (byte) (i >> 8);
        } else {
            b[0] = (byte) (i >> 8);
            b[1] = (byte) (i >> 0);
        }

        return b;
    }

    private static char getHexValue(int i) {
        // Maps 0-9 to the characters '0'-'9' (48 is '0') and 10-15 to 'A'-'F' (65 is 'A'); any
        // other input gives a character outside those ranges.
        return (char) ((i < 10) ? (i + 48) : ((i - 10) + 65));
    }
}
