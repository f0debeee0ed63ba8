package com.alibaba.doraemon.utils;

/** Numbers written with the 62 characters 0-9, a-z and A-Z, most significant first. */
public class Base62 {
    private static final char[] DIGITS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    /** e.g. 0 -> "0", 61 -> "Z", 62 -> "10". Negative numbers get a leading '-'. */
    public static String encode(long value) {
        if (value == 0) {
            return "0";
        }
        boolean negative = value < 0;
        StringBuilder sb = new StringBuilder();
        long rest = value;
        while (rest != 0) {
            sb.append(DIGITS[(int) Math.abs(rest % 62)]);
            rest /= 62;
        }
        if (negative) {
            sb.append('-');
        }
        return sb.reverse().toString();
    }
}
