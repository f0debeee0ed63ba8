/*
 * Receives the outcome of a snapshot commit through onSuccess or onFailure. CppProxy lets native
 * code pass its own callback into Java: it holds a nonzero native handle and sends both calls to
 * native methods with that handle. It frees the native object once through destroy, which finalize
 * also calls as a fallback.
 */
package com.alibaba.android.tangle.sdk.platform.network;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class CommitSnapshotCallback {

    public abstract void onSuccess(CommitSnapshotRequest request, CommitSnapshotResponse response);

    public abstract void onFailure(CommitSnapshotRequest request, ErrorModel error);

    static final class CppProxy extends CommitSnapshotCallback
    {
        private final long nativeRef;
        /**
         * getAndSet makes sure only the first call to destroy or finalize reaches nativeDestroy,
         * even when they run on different threads.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is refused at construction, so every proxy points at a native object.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            boolean destroyed = this.destroyed.getAndSet(true);
            // Later calls see true and return without freeing the native object a second time.
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        @Override
        protected void finalize() throws Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public void onSuccess(CommitSnapshotRequest request, CommitSnapshotResponse response)
        {
            // Checked only when Java assertions are enabled; without them the call goes straight
            // to native code.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            onSuccessNative(this.nativeRef, request, response);
        }
        private native void onSuccessNative(long _nativeRef, CommitSnapshotRequest request, CommitSnapshotResponse response);

        @Override
        public void onFailure(CommitSnapshotRequest request, ErrorModel error)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            onFailureNative(this.nativeRef, request, error);
        }
        private native void onFailureNative(long _nativeRef, CommitSnapshotRequest request, ErrorModel error);

        private native void nativeDestroy(long nativeRef);
    }
}
