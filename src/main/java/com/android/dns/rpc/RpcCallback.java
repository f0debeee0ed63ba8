/*
 * Receives a lookup's outcome: a typed result on success, or a NetworkException.
 */
package com.android.dns.rpc;

import com.android.dns.NetworkException;

public interface RpcCallback<T> {
    public void onSuccess(T t);

    public void onError(NetworkException e);
}
