// Stand-in for the maker's UTDID SystemProperties: reads an Android system property ("" when unknown)
package com.ta.utdid2.android.utils;

public class SystemProperties {
    public static String get(String key) {
        try {
            Object value = Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (ReflectiveOperationException | RuntimeException e) {
            return "";
        }
    }
}
