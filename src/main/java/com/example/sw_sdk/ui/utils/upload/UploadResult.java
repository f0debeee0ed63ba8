package com.example.sw_sdk.ui.utils.upload;

/**
 * The file server's answer to an upload: a result code (0 for success), its message and the data.
 */
public class UploadResult<T> {
    private int code;
    private String message;
    private T data;

    public boolean isSuccess() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
