/*
 * Acknowledges a sync stream delivery as succeeded, or as failed with a string code. CppProxy
 * forwards each answer to native code with its nonzero handle. It calls nativeDestroy at most
 * once, whichever of destroy and finalize comes first.
 */
package com.dingtalk.nest.core_plugin;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 流回执
 */
public abstract class NestSyncStreamAck {

    public abstract void success();

    public abstract void failed(String code);

    static final class CppProxy extends NestSyncStreamAck
    {
        private final long nativeRef;
        /**
         * Set atomically by the first destroy; later destroy calls, including the one from
         * finalize, see true and skip nativeDestroy.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void destroy()
        {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public void success()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            successNative(this.nativeRef);
        }
        private native void successNative(long _nativeRef);

        @Override
        public void failed(String _code)
        {
            // The code string goes to native code as given, null included.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            failedNative(this.nativeRef, _code);
        }
        private native void failedNative(long _nativeRef, String _code);
    }
}
