package com.alibaba.android.ark;

/** Body encoding of an RPC request. */
public enum AIMRpcDataType {
    DT_JSON(0),
    DT_MSGPACK(1);

    private final int value;

    AIMRpcDataType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static AIMRpcDataType forValue(int value) {
        for (AIMRpcDataType item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return values()[0];
    }
}
