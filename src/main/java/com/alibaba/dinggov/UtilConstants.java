/*
 * Declares the shared log tag constant for utility code.
 */
package com.alibaba.dinggov;

public interface UtilConstants {
    String TAG = "TaurusUtil";
}
