package com.alibaba.dinggov.foundation.base;

/**
 * Outcome of a service request: whether it succeeded, its data (also read as result or model),
 * and on failure the error (also read as errorMessage).
 */
public class BaseServiceResponse<T> {
    private boolean success;
    private T data;
    private BaseErrorMessage error;

    public BaseServiceResponse() {
    }

    /** A successful response with its data. */
    public BaseServiceResponse(T data) {
        this.success = true;
        this.data = data;
    }

    /** A failed response with its error. */
    public BaseServiceResponse(BaseErrorMessage error) {
        this.success = false;
        this.error = error;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getResult() {
        return data;
    }

    public void setResult(T result) {
        this.data = result;
    }

    public T getModel() {
        return data;
    }

    public BaseErrorMessage getError() {
        return error;
    }

    public void setError(BaseErrorMessage error) {
        this.error = error;
    }

    public BaseErrorMessage getErrorMessage() {
        return error;
    }

    public void setErrorMessage(BaseErrorMessage errorMessage) {
        this.error = errorMessage;
    }
}
