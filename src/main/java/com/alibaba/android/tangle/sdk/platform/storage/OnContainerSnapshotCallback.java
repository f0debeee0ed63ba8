/*
 * Callback for a snapshot read, which ends either with a SnapshotMeta or with a failure key and
 * error string. CppProxy wraps a native handle and sends each result to native code. Release of
 * that handle is guarded by an AtomicBoolean, so it happens once whether destroy is called
 * directly, called again, or reached through finalize.
 */
package com.alibaba.android.tangle.sdk.platform.storage;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Storage operate callback
 */
public abstract class OnContainerSnapshotCallback {

    /**
     * Handler return snapshot
     * @param contentMeta
     */
    public abstract void onSuccess(SnapshotMeta contentMeta);

    /**
     * Handler return fail
     * @param key
     * @param error
     */
    public abstract void onFailure(String key, String error);

    static final class CppProxy extends OnContainerSnapshotCallback
    {

        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Construction fails for a zero handle, so nativeRef is never zero afterwards.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            // Only the call that flips the flag from false to true frees the native object; a
            // second destroy, or finalize after an explicit destroy, is a no-op.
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
        public void onSuccess(SnapshotMeta contentMeta)
        {
            // Guarded only when assertions are enabled at runtime.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            onSuccessNative(this.nativeRef, contentMeta);
        }
        private native void onSuccessNative(long _nativeRef, SnapshotMeta contentMeta);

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
