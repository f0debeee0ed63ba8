package com.alibaba.taurus.chain;

/**
 * The end of a chain: the last node's output, or the first failure. A failure reported under
 * either name reaches an implementation that overrides the other.
 */
public interface ChainCallback<T> {

    void onSuccess(T result);

    default void onFailure(String code, String msg) {
        onError(code, msg);
    }

    default void onError(String code, String msg) {
        try {
            if (getClass().getMethod("onFailure", String.class, String.class).getDeclaringClass() != ChainCallback.class) {
                onFailure(code, msg);
            }
        } catch (NoSuchMethodException ignored) {
        }
    }
}
