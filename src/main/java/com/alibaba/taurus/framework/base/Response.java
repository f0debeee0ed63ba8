package com.alibaba.taurus.framework.base;

/**
 * Result of a synchronous service call: the data, whether the call succeeded, and the error code
 * and message when it did not.
 */
public class Response<T> {
    public T data;
    public boolean success;
    public String errorCode;
    public String errorMsg;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorMessage() {
        return errorMsg;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMsg = errorMessage;
    }
}
