/*
 * Holds the code and message of a realm unsubscribe call; the code stays STATUS_UNKNOWN (-1) until
 * setCodeAndMessage sets both.
 */
package com.alibaba.android.component.docsign.model;

public class RealmUnsubscribeResultModel {

    public static final int STATUS_UNKNOWN = -1;
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_EXISTS = 2;

    private int code = STATUS_UNKNOWN;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setCodeAndMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
