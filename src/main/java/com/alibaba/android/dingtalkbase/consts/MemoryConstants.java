/*
 * Byte-size units in powers of 1024 (KB 2^10, MB 2^20, GB 2^30, all within int range) and the
 * UTF-8 charset name.
 */
package com.alibaba.android.dingtalkbase.consts;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MemoryConstants {

    public static final String CHARSET_NAME = "UTF-8";

    // 1B
    public static final int UNIT_BYTE = 1;
    // 1KB
    public static final int BYTES_PER_KB = 1024;
    // 1MB
    public static final int BYTES_PER_MB = 1048576;
    // 1GB
    public static final int BYTES_PER_GB = 1073741824;

    /**
     * Source-only retention: the annotation is dropped at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Unit {

    }
}
