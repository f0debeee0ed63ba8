/*
 * Holds the result of a document signing call: a status code, a message and a string payload.
 */
package com.alibaba.android.component.docsign.model;

public class DocSignResultModel {

    public static final int STATUS_INIT = -1;
    public static final int STATUS_OK = 0;
    public static final int STATUS_PENDING = 100;
    public static final int STATUS_SIGNING = 101;
    public static final int STATUS_SIGNED = 103;
    public static final int STATUS_REJECTED = 102;
    public static final int STATUS_COMPLETED = 200;

    /**
     * Stays STATUS_INIT (-1) until setCodeAndMessage is called; the numbers do not follow
     * declaration order, since REJECTED is 102 and SIGNED is 103.
     */
    private int code = STATUS_INIT;
    private String message;
    private String data;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
