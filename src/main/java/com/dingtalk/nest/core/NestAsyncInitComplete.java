/*
 * Completion handle given to a NestAsyncInitCallback: onSucceed and onFailure forward to native
 * code along with the stored handle, and CppProxy frees that handle once.
 */
package com.dingtalk.nest.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class NestAsyncInitComplete {
    public abstract void onSucceed();

    public abstract void onFailure(NestError error);

    static final class CppProxy extends NestAsyncInitComplete
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is rejected so that every proxy wraps a real native object.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void destroy()
        {
            // getAndSet makes nativeDestroy run at most once, even when destroy and finalize both
            // run or two threads race.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public void onSucceed()
        {
            // Assertions only run with -ea; without them, a call after destroy still passes the
            // freed handle to native code.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            onSucceedNative(this.nativeRef);
        }
        private native void onSucceedNative(long _nativeRef);

        @Override
        public void onFailure(NestError error)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            onFailureNative(this.nativeRef, error);
        }
        private native void onFailureNative(long _nativeRef, NestError error);
    }
}
