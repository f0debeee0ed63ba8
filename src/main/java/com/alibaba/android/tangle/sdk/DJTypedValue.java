/*
 * Holds one value as a type tag, a string form and an optional handle; this is the unit CoMap
 * writes and reads.
 */
package com.alibaba.android.tangle.sdk;

/**
 * Typed CDS value.
 */
public final class DJTypedValue {

    /**
     * NONE is the default tag, and CoMap's getBoolean and getStringOr return their default for it.
     */
    public DJValueType type = DJValueType.NONE;

    public DJValueType getType() {
        return type;
    }

    public String value;

    public String getValue() {
        return value;
    }

    public DJCdsHandle handle;

    public DJCdsHandle getHandle() {
        return handle;
    }

    public DJTypedValue() {

    }

    public DJTypedValue(DJValueType type, String value, DJCdsHandle handle) {
        // A null type keeps NONE instead of storing null.
        if (type != null) {
            this.type = type;
        }
        this.value = value;
        this.handle = handle;
    }

    @Override
    public String toString() {
        return "DJTypedValue{"
                + "type=" + type
                + ",value=" + value
                + ",handle=" + handle
                + "}";
    }
}
