/*
 * String helpers that take non-word characters out of text or return an empty result.
 */
package com.alibaba.taurus.account.kit.utils;

public class PinYinUtil {

    public static String stripNonWordChars(final String source) {

        final StringBuffer buf = new StringBuffer();
        buf.append(source.toCharArray());
        // With Java's default regex, \W matches anything other than ASCII letters, digits and
        // underscore. So "a-b c" becomes "abc", and Chinese characters are also removed. A null
        // source throws.
        return buf.toString().replaceAll("\\W", "").trim();
    }

    /**
     * 保证生成的$pinyin 是空
     */
    public static String emptyPinYin(String source){
        // The source is ignored, and the result is always an empty string.
        return new StringBuffer().toString();
    }
}
