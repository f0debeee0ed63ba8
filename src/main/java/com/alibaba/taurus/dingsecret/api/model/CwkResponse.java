package com.alibaba.taurus.dingsecret.api.model;

/**
 * The answer of a CWK (content wrapping key) operation: its code (0 is success), the key, and the
 * bytes that the operation produced.
 */
public class CwkResponse {
    public int code;
    public byte[] cwk;
    public byte[] result;
}
