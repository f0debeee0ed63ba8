// Stand-in for the maker's IDL RequestHandler: the callback of one remote call, success or error
package com.selrovel.idl.client;

import com.selrovel.idl.service.ResultError;

public abstract class RequestHandler<T> {

    public abstract void onSuccess(T result);

    /** The error path: by default hands the code and reason (or the exception's message) to caught(code, reason). */
    public void caught(ResultError error, Throwable exception) {
        if (error != null) {
            caught(error.code, error.reason);
        } else {
            caught(null, exception == null ? null : String.valueOf(exception.getMessage()));
        }
    }

    public void caught(String code, String reason) {
    }
}
