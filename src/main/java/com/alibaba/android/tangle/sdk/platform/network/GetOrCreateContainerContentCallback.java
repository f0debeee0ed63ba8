/*
 * Defines the callback for a get-or-create container content call, with one method for success and
 * one for failure. Callers implement both methods. The nested CppProxy instead forwards each call
 * to native code through a long handle it owns. destroy releases that handle once, and finalize
 * calls destroy, so a proxy that is garbage-collected without an explicit destroy still frees it.
 */
package com.alibaba.android.tangle.sdk.platform.network;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class GetOrCreateContainerContentCallback {
    public abstract void onSuccess(GetOrCreateContainerContentRequest request,
        GetOrCreateContainerContentResponse response);

    public abstract void onFailure(GetOrCreateContainerContentRequest request,
        ErrorModel error);

    static final class CppProxy extends GetOrCreateContainerContentCallback
    {
        /**
         * This is the handle passed first to every native method. The constructor rejects zero, so
         * a proxy never wraps an empty handle.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // The constructor is private, so Java code outside this class cannot create a proxy.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            // getAndSet lets only the first caller see false. nativeDestroy therefore runs at most
            // once, even when destroy is called twice or again from finalize.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public void onSuccess(GetOrCreateContainerContentRequest request, GetOrCreateContainerContentResponse response)
        {
            // This check runs only with assertions enabled (java -ea). Callers must not use the
            // proxy after destroy.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            this.onSuccessNative(this.nativeRef, request, response);
        }
        private native void onSuccessNative(long _nativeRef, GetOrCreateContainerContentRequest request, GetOrCreateContainerContentResponse response);

        @Override
        public void onFailure(GetOrCreateContainerContentRequest request, ErrorModel error)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            this.onFailureNative(this.nativeRef, request, error);
        }
        private native void onFailureNative(long _nativeRef, GetOrCreateContainerContentRequest request, ErrorModel error);

        private native void nativeDestroy(long nativeRef);
    }
}
