/*
 * Gives Java code two static entry points, receiveMessage and receiveMessageToolong2. Each passes
 * its data and callback straight to a static native method on the nested CppProxy. The proxy also
 * wraps a native handle, with the same release-once destroy and finalize pattern as the callback
 * proxies.
 */
package com.alibaba.android.tangle.sdk.platform.network;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SyncHandler {
    public static void receiveMessage(
            ReceiveMessageData data,
            ReceiveMessageCallback callback) {
        // This needs no SyncHandler instance, because the native method it calls is static.
        CppProxy.onReceiveMessage(data, callback);
    }

    public static void receiveMessageToolong2(
            ReceiveMessageToolong2Data data,
            ReceiveMessageToolong2Callback callback) {
        CppProxy.onReceiveMessageToolong2(data, callback);
    }

    static final class CppProxy extends SyncHandler
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is refused before it is stored.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            // getAndSet makes only the first caller see false, so nativeDestroy runs once per
            // proxy.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws Throwable
        {
            destroy();
            super.finalize();
        }
        /**
         * These methods are static, so no proxy instance or nativeRef is involved when they are
         * called.
         */
        public static native void onReceiveMessage(ReceiveMessageData data, ReceiveMessageCallback callback);
        public static native void onReceiveMessageToolong2(ReceiveMessageToolong2Data data, ReceiveMessageToolong2Callback callback);

        private native void nativeDestroy(long nativeRef);
    }
}
