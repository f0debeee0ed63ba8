/*
 * Caches in static flags whether the sqlcrypto SQLiteDatabase class loads; the first call does the
 * lookup, and any Throwable there means unavailable.
 */
package com.alibaba.mpaasdb;

public class MPDBUtil {

    private static boolean checked = false;
    private static boolean available = false;

    public static boolean isSqlCryptoAvailable() {
        if (checked) {
            return available;
        }
        try {
            available = null != Class.forName("com.alibaba.sqlcrypto.sqlite.SQLiteDatabase");
        } catch (Throwable ignore) {
            available = false;
        } finally {
            checked = true;
        }
        return available;
    }
}
