/*
 * Result callback for SyncRpc.ackDiff3: onSuccess carries no data, and onFailure carries a
 * SyncError. The nested CppProxy relays either call to native code under its handle. It rejects a
 * zero handle at construction and frees the handle at most once, whether through an explicit
 * destroy or when the proxy is finalized.
 */
package com.alibaba.android.sync;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SyncRpcAckDiffListener {
    public abstract void onSuccess();
    public abstract void onFailure(SyncError error);

    static final class CppProxy extends SyncRpcAckDiffListener {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void destroy() {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable {
            destroy();
            super.finalize();
        }


        @Override
        public void onSuccess() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Carries only the handle, since an acknowledged diff has no payload to return.
            onSuccessNative(this.nativeRef);
        }
        private native void onSuccessNative(long _nativeRef);

        @Override
        public void onFailure(SyncError error) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The error object is passed on as is, so a null error reaches native code as null.
            onFailureNative(this.nativeRef, error);
        }
        private native void onFailureNative(long _nativeRef, SyncError error);
    }
}
