/*
 * Result callback for SyncRpc.getState4: onSuccess delivers the resulting stream state bytes, and
 * onFailure delivers a SyncError. The nested CppProxy forwards each outcome with its native
 * handle. It refuses a zero handle when constructed and frees the handle at most once, guarded by
 * an atomic flag shared by destroy and finalize.
 */
package com.alibaba.android.sync;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SyncRpcGetStateListener {
    public abstract void onSuccess(byte[] finalStreamState);
    public abstract void onFailure(SyncError error);

    static final class CppProxy extends SyncRpcGetStateListener {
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
            // If the RPC layer drops the listener without calling back, finalization still frees
            // the native object, once.
            destroy();
            super.finalize();
        }


        @Override
        public void onSuccess(byte[] finalStreamState) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // No Java-side check on the state bytes; null or empty arrays are forwarded as given.
            onSuccessNative(this.nativeRef, finalStreamState);
        }
        private native void onSuccessNative(long _nativeRef, byte[] finalStreamState);

        @Override
        public void onFailure(SyncError error) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            onFailureNative(this.nativeRef, error);
        }
        private native void onFailureNative(long _nativeRef, SyncError error);
    }
}
