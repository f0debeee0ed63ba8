/*
 * Callback for storage reads that end either in a list of ContainerContentMeta or in a failure
 * carrying a key and an error string. The nested CppProxy is backed by a native handle held as a
 * long and forwards both results to native methods. destroy releases that handle at most once,
 * using an AtomicBoolean, and finalize calls destroy when the proxy is collected.
 */
package com.alibaba.android.tangle.sdk.platform.storage;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Storage operate callback
 */
public abstract class OnContainerContentCallback {

    /**
     * Handler return container contents
     * @param contents
     */
    public abstract void onSuccess(ArrayList<ContainerContentMeta> contents);

    /**
     * Handler return fail
     * @param key
     * @param error
     */
    public abstract void onFailure(String key, String error);

    static final class CppProxy extends OnContainerContentCallback
    {

        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is rejected, so every proxy that exists holds a nonzero reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            // getAndSet returns the old value, so only the first caller, even across threads, sees
            // false and runs nativeDestroy; later calls do nothing.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        @Override
        protected void finalize() throws java.lang.Throwable
        {
            // Frees the native side when the proxy is collected, in case destroy was never called.
            destroy();
            super.finalize();
        }

        @Override
        public void onSuccess(ArrayList<ContainerContentMeta> contents)
        {
            // This check runs only when Java assertions are enabled.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            onSuccessNative(this.nativeRef, contents);
        }
        private native void onSuccessNative(long _nativeRef, ArrayList<ContainerContentMeta> contents);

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
