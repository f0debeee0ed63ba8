package com.alibaba.android.encrypt.sdk;

/** A failure of the encrypt SDK, with its code as text (see EncryptSdkErrorEnum). */
public class EncryptSdkException extends Exception {
    private final String code;

    public EncryptSdkException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
