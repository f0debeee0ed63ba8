// Stand-in for the maker's UTDID Base64: Android's Base64 with the same flags
package com.ta.utdid2.android.utils;

public class Base64 {
    public static String encodeToString(byte[] input, int flags) {
        return android.util.Base64.encodeToString(input, flags);
    }
}
