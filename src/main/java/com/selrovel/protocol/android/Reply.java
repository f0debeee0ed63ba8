package com.selrovel.protocol.android;

/** Takes the answer to a request sent with {@link LWP#ask}. */
public interface Reply<T> {

    void on(T result);
}
