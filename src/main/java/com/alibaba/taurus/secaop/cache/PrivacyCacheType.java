/*
 * MEMORY is a per-process map; PERMANENT_DISK persists through preferences.
 */
package com.alibaba.taurus.secaop.cache;

public enum PrivacyCacheType {
    MEMORY,               //内存
    PERMANENT_DISK,       //常驻磁盘
}
