package com.alibaba.android.ark;

/** Where an error arose. */
public enum AIMErrDomain {
    AIM_ERR_DOMAIN_CLIENT(0),
    AIM_ERR_DOMAIN_SERVER(1);

    private final int value;

    AIMErrDomain(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static AIMErrDomain forValue(int value) {
        for (AIMErrDomain item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return values()[0];
    }
}
