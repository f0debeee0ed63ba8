package com.alibaba.android.ark;

/** Why a new token is asked for. */
public enum AIMAuthTokenExpiredReason {
    AUTH_TOKEN_EXPIRED_REASON_EMPTY(0),
    AUTH_TOKEN_EXPIRED_REASON_EXPIRED(1);

    private final int value;

    AIMAuthTokenExpiredReason(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static AIMAuthTokenExpiredReason forValue(int value) {
        for (AIMAuthTokenExpiredReason item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return values()[0];
    }
}
