package com.alibaba.android.dingtalkim.encrypt;

/**
 * Error codes of the encryption layers that callers tell apart: a corp key that does not exist,
 * and one that is still being fetched.
 */
public final class ErrorMsg {

    private ErrorMsg() {
    }

    public enum Err {
        SecretkeyNotExist(-501),
        KeyLoading(-502);

        private final int code;

        Err(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
