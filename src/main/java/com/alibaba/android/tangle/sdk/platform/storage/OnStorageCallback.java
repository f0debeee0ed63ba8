/*
 * Result callback for storage writes and deletes that report success with no value, or failure
 * with a key and error string. CppProxy carries a native handle and forwards each outcome to
 * native code. An AtomicBoolean ensures the handle is released once, either through an explicit
 * destroy call or through finalize.
 */
package com.alibaba.android.tangle.sdk.platform.storage;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Storage operate callback
 */
public abstract class OnStorageCallback {

    /**
     * Handler return success
     */
    public abstract void onSuccess();

    /**
     * Handler return fail
     * @param key
     * @param error
     */
    public abstract void onFailure(String key, String error);

    static final class CppProxy extends OnStorageCallback
    {

        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Rejects a zero handle up front, so the stored nativeRef is always nonzero.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            // getAndSet(true) marks the proxy destroyed and reports whether it already was; only
            // the first call frees the native object.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        @Override
        protected void finalize() throws java.lang.Throwable
        {
            // Falls back to releasing the native object at collection if destroy was not called
            // earlier.
            destroy();
            super.finalize();
        }

        @Override
        public void onSuccess()
        {
            // Effective only with assertions enabled.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            onSuccessNative(this.nativeRef);
        }
        private native void onSuccessNative(long _nativeRef);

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
