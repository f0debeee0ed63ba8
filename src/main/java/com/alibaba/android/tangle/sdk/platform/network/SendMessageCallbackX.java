/*
 * Declares the same two methods as SendMessageCallback. This is the type that
 * NetworkProvider.sendMessage takes. Its nested CppProxy forwards both methods to native code
 * through an owned handle, which destroy or finalize releases once.
 */
package com.alibaba.android.tangle.sdk.platform.network;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SendMessageCallbackX {
    public abstract void onSuccess(SendMessageRequest request, SendMessageResponse response);

    public abstract void onFailure(SendMessageRequest request, ErrorModel error);

    static final class CppProxy extends SendMessageCallbackX
    {
        /**
         * Every native method receives this handle. The constructor rejects zero.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // This throws before the field is set, so no proxy ends up with a zero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            // getAndSet returns false only the first time, so nativeDestroy runs at most once.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public void onSuccess(SendMessageRequest request, SendMessageResponse response)
        {
            // This is checked only when assertions are enabled. Callers must not use the proxy
            // after destroy.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            this.onSuccessNative(this.nativeRef, request, response);
        }
        private native void onSuccessNative(long _nativeRef, SendMessageRequest request, SendMessageResponse response);

        @Override
        public void onFailure(SendMessageRequest request, ErrorModel error)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            this.onFailureNative(this.nativeRef, request, error);
        }
        private native void onFailureNative(long _nativeRef, SendMessageRequest request, ErrorModel error);

        private native void nativeDestroy(long nativeRef);
    }
}
