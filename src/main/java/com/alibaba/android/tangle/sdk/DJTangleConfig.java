/*
 * Single-method contract that supplies a configuration key as a string.
 */
package com.alibaba.android.tangle.sdk;

public interface DJTangleConfig {
    String getConfigKey();
}
