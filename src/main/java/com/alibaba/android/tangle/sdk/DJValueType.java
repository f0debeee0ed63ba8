package com.alibaba.android.tangle.sdk;

/** The type of a DJTypedValue: NONE for no value, else the kind its string form holds. */
public enum DJValueType {
    NONE,
    BOOL,
    INT,
    LONG,
    FLOAT,
    DOUBLE,
    STRING,
    HANDLE
}
