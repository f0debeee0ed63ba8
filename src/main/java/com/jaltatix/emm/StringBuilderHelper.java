/*
 * Starts a StringBuilder holding value, for chained appends in log messages.
 */
package com.jaltatix.emm;

public class StringBuilderHelper {

    public static StringBuilder newBuilder(String value) {
        StringBuilder sb = new StringBuilder();
        sb.append(value);
        return sb;
    }
}
