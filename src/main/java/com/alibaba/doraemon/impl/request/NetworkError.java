package com.alibaba.doraemon.impl.request;

/** The request failed on the network or the server answered with an error status. */
public class NetworkError extends VolleyError {
    public NetworkError(Throwable cause) {
        super(cause);
    }

    public NetworkError(NetworkResponse response) {
        super(response);
    }
}
