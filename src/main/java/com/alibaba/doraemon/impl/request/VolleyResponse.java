package com.alibaba.doraemon.impl.request;

/** The parsed outcome of a request: its result, or the error. */
public class VolleyResponse<T> {
    public final T result;
    public final VolleyError error;

    private VolleyResponse(T result, VolleyError error) {
        this.result = result;
        this.error = error;
    }

    public static <T> VolleyResponse<T> success(T result) {
        return new VolleyResponse<>(result, null);
    }

    public static <T> VolleyResponse<T> error(VolleyError error) {
        return new VolleyResponse<>(null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }
}
