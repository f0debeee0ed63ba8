/*
 * Holds a mutable string key and value, both set by the constructor.
 */
package com.alibaba.taurus.ding.model.createding;

public class CommonKV {
    public String key;
    public String value;

    public CommonKV(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
