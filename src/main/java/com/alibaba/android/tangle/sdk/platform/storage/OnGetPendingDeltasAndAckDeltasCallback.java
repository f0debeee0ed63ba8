/*
 * Callback for reading a container's pending and acknowledged deltas, delivered together as one
 * DeltaMetasWrap, or a failure with key and error text. CppProxy is the native-backed
 * implementation: it stores a nonzero handle, forwards onSuccess and onFailure to native methods
 * with that handle, and frees it through nativeDestroy. An atomic flag makes sure the free runs a
 * single time, and finalize calls destroy when the proxy is collected.
 */
package com.alibaba.android.tangle.sdk.platform.storage;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Storage operate callback
 */
public abstract class OnGetPendingDeltasAndAckDeltasCallback {

    /**
     * Handler return pending and ack deltas
     * @param deltaMetasWrap
     */
    public abstract void onSuccess(DeltaMetasWrap deltaMetasWrap);

    /**
     * Handler return fail
     * @param key
     * @param error
     */
    public abstract void onFailure(String key, String error);

    static final class CppProxy extends OnGetPendingDeltasAndAckDeltasCallback
    {

        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle throws here, so the forwarding methods always pass a nonzero
            // reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            // The atomic swap lets concurrent or repeated destroy calls race safely: exactly one
            // of them reaches nativeDestroy.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        @Override
        protected void finalize() throws java.lang.Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public void onSuccess(DeltaMetasWrap deltaMetasWrap)
        {
            // The assert is skipped entirely when assertions are off.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            onSuccessNative(this.nativeRef, deltaMetasWrap);
        }
        private native void onSuccessNative(long _nativeRef, DeltaMetasWrap deltaMetasWrap);

        @Override
        public void onFailure(String key, String error)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            onFailureNative(this.nativeRef, key, error);
        }
        private native void onFailureNative(long _nativeRef, String key, String error);

        private native void nativeDestroy(long nativeRef);
    }
}
