/*
 * Exposes a single SQL execution call backed by a native object. The nested CppProxy holds a
 * native handle and forwards each call with it. NestDBExecutor.onConnection receives instances of
 * this type.
 */
package com.dingtalk.nest.db;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class NestDBConnection {
    public abstract int execute(String sql);

    static final class CppProxy extends NestDBConnection
    {
        /**
         * Native handle; the constructor rejects zero, so every proxy carries a non-zero handle.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void destroy()
        {
            // getAndSet makes release happen at most once, even if destroy and finalize overlap.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public int execute(String sql)
        {
            // Checked only when assertions are enabled, for example with -ea.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return execNative(this.nativeRef, sql);
        }
        private native int execNative(long _nativeRef, String sql);
    }
}
