/*
 * Success-or-failure callback whose failure side carries a plain string instead of a SyncError.
 * The nested CppProxy maps onSuccess to successNative and onFailure to failedNative, passing its
 * native handle each time. It guards that handle with the same zero check and once-only destroy
 * used by the other proxies.
 */
package com.alibaba.android.sync;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SyncStreamAck {
    public abstract void onSuccess();
    public abstract void onFailure(String error);

    static final class CppProxy extends SyncStreamAck {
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
            successNative(this.nativeRef);
        }
        private native void successNative(long _nativeRef);

        @Override
        public void onFailure(String status) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            failedNative(this.nativeRef, status);
        }
        private native void failedNative(long _nativeRef, String status);
    }
}
