// Stand-in for the maker's IDL BaseStreamRequestHandler: a request handler that also receives partial results
package com.selrovel.idl.client;

public abstract class BaseStreamRequestHandler<T> extends BaseRequestHandler<T> {

    /** One partial result of a streaming call. */
    public void a(T partial) {
    }
}
