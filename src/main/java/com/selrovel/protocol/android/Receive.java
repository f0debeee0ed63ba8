package com.selrovel.protocol.android;

import com.selrovel.protocol.lang.Callback;

/** Handles a request that the server pushes to a path subscribed with {@link LWP#subscribe}. */
public interface Receive<I, O> {

    void apply(I input, Callback<O> callback);
}
