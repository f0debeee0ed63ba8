// Stand-in for the unserved vivo push SDK (a push service that can't be had): a request command with its id
package com.vivo.push.b;

public class c extends com.vivo.push.v {

    private final String requestId;

    public c(String requestId) {
        this.requestId = requestId;
    }

    /** The request's id. */
    public final String f() {
        return requestId;
    }
}
