// Stand-in for the maker's IDL RequestListener: the callback of a raw (bytes) request, with response headers
package com.selrovel.idl.client;

import com.selrovel.idl.service.ResultError;

import java.util.Map;

public interface RequestListener<T> {
    void onSuccess(Map<String, String> headers, T body);

    void onException(ResultError error);

    default void a(ResultError error) {
        onException(error);
    }
}
