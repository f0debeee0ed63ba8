/*
 * Receives the outcome of a container content fetch through onSuccess or onFailure. CppProxy wraps
 * a native callback behind a nonzero handle and sends each call to a matching native method.
 * destroy frees the native object once, and finalize calls destroy in case it was never called.
 */
package com.alibaba.android.tangle.sdk.platform.network;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class GetContainerContentCallback {

    public abstract void onSuccess(GetContainerContentRequest request, GetContainerContentResponse response);

    public abstract void onFailure(GetContainerContentRequest request, ErrorModel error);

    static final class CppProxy extends GetContainerContentCallback
    {
        private final long nativeRef;
        /**
         * getAndSet lets only the first of destroy or finalize call nativeDestroy, even across
         * threads.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is refused, so a constructed proxy always holds a native reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        @Override
        protected void finalize() throws Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public void onSuccess(GetContainerContentRequest request, GetContainerContentResponse response)
        {
            // Checked only when assertions are enabled; otherwise the handle is passed on as it
            // is.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            onSuccessNative(this.nativeRef, request, response);
        }
        private native void onSuccessNative(long _nativeRef, GetContainerContentRequest request, GetContainerContentResponse response);

        @Override
        public void onFailure(GetContainerContentRequest request, ErrorModel error)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            onFailureNative(this.nativeRef, request, error);
        }
        private native void onFailureNative(long _nativeRef, GetContainerContentRequest request, ErrorModel error);

        private native void nativeDestroy(long nativeRef);
    }
}
