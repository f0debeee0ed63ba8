/*
 * Declares an empty interface that holds no constants or methods.
 */
package com.alibaba.taurus.android.metax.crash.utils;

public interface CrashConstans {
}
