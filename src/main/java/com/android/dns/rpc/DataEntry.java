/*
 * Plain holder for an integer code paired with a string value.
 */
package com.android.dns.rpc;

public class DataEntry {

    private int code;

    private String value;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
