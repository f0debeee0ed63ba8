package com.selrovel.protocol.android.lwp.quic;

import com.dingtalk.quic.QuicNative;

/** The process's one QUIC native instance: the native side is set up when it is first asked for. */
public final class QuicHandler {

    private static volatile QuicNative sInstance;

    private QuicHandler() {
    }

    /** Whether the native side is set up already. */
    public static boolean isInited() {
        return sInstance != null;
    }

    public static synchronized QuicNative getInstance() {
        if (sInstance == null) {
            QuicNative.setup();
            sInstance = new QuicNative();
        }
        return sInstance;
    }
}
