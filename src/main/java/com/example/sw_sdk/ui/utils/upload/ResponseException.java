package com.example.sw_sdk.ui.utils.upload;

/**
 * An error the server answered with: its code, and its message as the exception's message.
 */
public class ResponseException extends RuntimeException {
    private final int code;

    public ResponseException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
