/*
 * Carries a status code and a result byte array, plus an optional cipher header that only the
 * three-argument constructor or its setter fills in; Code names 0 as success and -1 as failure.
 */
package com.alibaba.taurus.dingsecret.api.model;

import java.util.Arrays;

public class AclResponse {

    private int code;

    private byte[] result;

    private byte[] cipherHeader;

    /**
     * Leaves cipherHeader null.
     */
    public AclResponse(int code, byte[] result) {
        this.code = code;
        // The arrays are kept as passed, so later changes by the caller show through.
        this.result = result;
    }

    public AclResponse(int code, byte[] result, byte[] cipherHeader) {
        this.code = code;
        this.result = result;
        this.cipherHeader = cipherHeader;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public byte[] getResult() {
        return result;
    }

    public void setResult(byte[] result) {
        this.result = result;
    }

    public byte[] getCipherHeader() {
        return cipherHeader;
    }

    public void setCipherHeader(byte[] cipherHeader) {
        this.cipherHeader = cipherHeader;
    }

    @Override
    public String toString() {
        // Arrays.toString prints a null array as "null", so this works before a header is set; for
        // example, code 0 with result {1,2} and no header gives "Code = 0; result = [1, 2];
        // cipherHeader = null".
        return "Code = " + code + "; result = " + Arrays.toString(result)
                + "; cipherHeader = " + Arrays.toString(cipherHeader);
    }

    public interface Code {
        int CODE_SUCCESS = 0;
        int CODE_FAILURE = -1;
    }
}
