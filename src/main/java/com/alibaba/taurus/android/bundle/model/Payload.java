package com.alibaba.taurus.android.bundle.model;

/**
 * One key and its text value of a prototype's payloads, read from their JSON array.
 */
public class Payload {

    public String key;

    public String value;
}
