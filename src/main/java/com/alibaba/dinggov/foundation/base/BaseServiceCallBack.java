package com.alibaba.dinggov.foundation.base;

/**
 * Result of a service call: onSuccess with the data, or the failure with the server's code and
 * message. The failure has four names (onError, handleError, onFailure, onFailed) from the
 * callers of different times; each forwards to the next, so an implementation overrides one of
 * them and receives the failure whichever name the caller uses.
 */
public interface BaseServiceCallBack<T> {
    void onSuccess(T data);

    default void onError(BaseErrorMessage errorMessage) {
        handleError(errorMessage);
    }

    default void handleError(BaseErrorMessage errorMessage) {
        onFailure(errorMessage);
    }

    default void onFailure(BaseErrorMessage errorMessage) {
        onFailed(errorMessage);
    }

    default void onFailed(BaseErrorMessage errorMessage) {
        onError(errorMessage);
    }
}
