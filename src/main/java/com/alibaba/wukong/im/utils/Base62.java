/*
 * Converts non-negative longs to and from base 62 text. Digits, then lowercase letters, then
 * uppercase letters stand for the values 0 to 61. A static initializer builds a reverse table
 * indexed by character code, so decoding a character is one array read. encode writes the most
 * significant digit first, and decode reads in that same order.
 */
package com.alibaba.wukong.im.utils;

public class Base62 {
    private static final String ALPHABET;
    private static final int BASE;
    private static final int ALPHABET_LIMIT;
    private static final char[] ALPHABET_CHARS;
    private static final int[] DECODE_TABLE;

    static {
        ALPHABET = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        BASE = ALPHABET.length();
        ALPHABET_LIMIT = 122;
        ALPHABET_CHARS = ALPHABET.toCharArray();
        DECODE_TABLE = new int[ALPHABET_LIMIT + 1];
        // Every slot starts as -1, meaning invalid; the next loop overwrites the slots of alphabet
        // characters with their values.
        for (int i = 0; i < ALPHABET_LIMIT; i++) {
            DECODE_TABLE[i] = -1;
        }

        for (int i = 0; i < BASE; i++) {
            DECODE_TABLE[ALPHABET_CHARS[i]] = i;
        }
    }

    public static long decode(String value) {
        long result = 0;
        long base = 1;

        // Walks from the last character with a growing place value; for example, "10" gives 0*1 +
        // 1*62 = 62.
        for (int i = value.length() - 1; i >= 0; i--) {
            int digit = decodeChar(value, i);
            result += digit * base;
            base *= BASE;
        }

        return result;
    }

    public static String encode(long value) {
        if (value < 0) {
            throw new IllegalArgumentException("Number(Base62) must be positive: " + value);
        }

        if (value == 0) {
            return "0";
        }

        StringBuilder sb = new StringBuilder();

        while (value != 0) {
            // Collects digits least significant first and reverses at the end; for example, 62
            // appends '0' then '1', giving "10".
            sb.append(ALPHABET_CHARS[(int) (value % BASE)]);
            value /= BASE;
        }

        return sb.reverse().toString();
    }

    /**
     * The range check comes before indexing, so a character above the table size throws
     * IllegalArgumentException instead of reading past the array.
     */
    private static int decodeChar(String value, int pos) {
        char c = value.charAt(pos);
        if (c > ALPHABET_LIMIT) {
            throw new IllegalArgumentException("Unknow character for Base62: " + value);
        }

        int r = DECODE_TABLE[c];
        if (r == -1) {
            throw new IllegalArgumentException("Unknow character for Base62: " + value);
        }

        return r;
    }
}
