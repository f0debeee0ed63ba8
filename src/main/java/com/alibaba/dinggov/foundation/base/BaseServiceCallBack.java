package com.alibaba.dinggov.foundation.base;

/**
 * Result of a service call: onSuccess with the data, or the failure with the server's code and
 * message. The failure has four names (onError, handleError, onFailure, onFailed) from the
 * callers of different times; each forwards to the next, so an implementation overrides one of
 * them and receives the failure whichever name the caller uses; with none overridden the failure
 * is dropped after one round.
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
        // Once round the four names with none overridden: nothing takes the failure, so stop
        // here rather than going round again.
        if (FailureRound.CURRENT.get() == this) {
            return;
        }
        Object previous = FailureRound.CURRENT.get();
        FailureRound.CURRENT.set(this);
        try {
            onError(errorMessage);
        } finally {
            FailureRound.CURRENT.set(previous);
        }
    }

    /** The callback whose failure is going round the four names on this thread. */
    final class FailureRound {
        static final ThreadLocal<Object> CURRENT = new ThreadLocal<>();

        private FailureRound() {
        }
    }
}
