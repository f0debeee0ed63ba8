package com.alibaba.android.tangle.sdk.platform.network;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Result of a container create; exactly one of the two methods is expected per request.
 */
public abstract class CreateContainerCallback {

    public abstract void onSuccess(CreateContainerRequest request, CreateContainerResponse response);

    public abstract void onFailure(CreateContainerRequest request, ErrorModel error);

    /**
     * Java face of a native callback; it owns nativeRef until destroy frees it.
     */
    static final class CppProxy extends CreateContainerCallback
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Zero is refused so that native calls never get a null handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            // getAndSet makes destroy idempotent, so finalize after an explicit destroy frees
            // nothing twice.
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
        public void onSuccess(CreateContainerRequest request, CreateContainerResponse response)
        {
            // Checked only when assertions are on.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            onSuccessNative(this.nativeRef, request, response);
        }
        private native void onSuccessNative(long _nativeRef, CreateContainerRequest request, CreateContainerResponse response);

        @Override
        public void onFailure(CreateContainerRequest request, ErrorModel error)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            onFailureNative(this.nativeRef, request, error);
        }
        private native void onFailureNative(long _nativeRef, CreateContainerRequest request, ErrorModel error);

        private native void nativeDestroy(long nativeRef);
    }
}
