// Stand-in for the unserved vivo push SDK (a push service that can't be had): checks a request before it is sent
package com.vivo.push.util;

public final class y {

    /** The code of a request without an id. */
    public static final int ERROR_NO_REQUEST_ID = 1001;

    private y() {
    }

    /** 0 when the request can be sent, else the code of what is wrong. */
    public static int a(com.vivo.push.b.c command) {
        String requestId = command.f();
        return requestId == null || requestId.isEmpty() ? ERROR_NO_REQUEST_ID : 0;
    }
}
