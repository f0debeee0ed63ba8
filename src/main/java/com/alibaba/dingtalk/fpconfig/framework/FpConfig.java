/*
 * Immutable pair of an enabled flag and a string value, used as a plugin configuration result.
 */
package com.alibaba.dingtalk.fpconfig.framework;

public class FpConfig {

    public final boolean enabled;
    public final String value;

    public FpConfig(boolean enabled, String value) {
        this.enabled = enabled;
        this.value = value;
    }
}
