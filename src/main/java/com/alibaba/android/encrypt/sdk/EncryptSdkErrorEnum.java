package com.alibaba.android.encrypt.sdk;

/** The errors of the encrypt SDK, each with its code and message. */
public enum EncryptSdkErrorEnum {
    DECRYPT_FAIL(1001, "decrypt failed"),
    DECRYPT_FORMAT_INVALID(1002, "cipher text format invalid"),
    DECRYPT_KEY_LOADING(1003, "decrypt key is loading"),
    DECRYPT_PARAMS_INVALID(1004, "decrypt params invalid");

    private final int code;
    private final String msg;

    EncryptSdkErrorEnum(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getCodeString() {
        return String.valueOf(code);
    }

    public String getMsg() {
        return msg;
    }
}
