// Stand-in for the unserved vivo push SDK (a push service that can't be had): takes the result codes of requests;
// nothing waits for them here, so they are logged
package com.vivo.push;

import android.util.Log;

import java.util.Arrays;

public final class m {

    private static final m INSTANCE = new m();

    private m() {
    }

    public static m a() {
        return INSTANCE;
    }

    /** Reports the result code of the request with the given id. */
    public void a(String requestId, int code, Object... args) {
        Log.i("VivoPush", "request " + requestId + " result " + code + " " + Arrays.toString(args));
    }
}
