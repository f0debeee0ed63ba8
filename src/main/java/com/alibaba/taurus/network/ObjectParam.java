package com.alibaba.taurus.network;

/**
 * IParam whose key and value are fixed at construction, with no setters and no null checks on
 * either.
 */
public class ObjectParam implements IParam {
    private String key;
    private Object value;

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public Object getValue() {
        return value;
    }

    public ObjectParam(String key, Object value) {
        this.key = key;
        this.value = value;
    }

}
