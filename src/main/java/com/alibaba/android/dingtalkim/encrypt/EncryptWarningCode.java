package com.alibaba.android.dingtalkim.encrypt;

/** Warnings of the encryption path that are reported without failing it: a code and its text. */
public enum EncryptWarningCode {
    CreateFileFail(-20101, "create file fail"),
    EncryptFileFail(-20102, "encrypt file fail"),
    AnHengHashFail(-20517, "file hash check fail");

    public final int code;
    public final String msg;

    EncryptWarningCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
