/*
 * Per-user handle into the native engine, the type returned by NestEngine.createManagerForUser and
 * getManager and passed to NestPlatformBridge callbacks. Each method forwards to a native call
 * with the stored handle. Two of them install Java services: analytics through NestUTInterface,
 * and gray checks and config through NestGrayInterface. The other two read back the uid and the
 * NestUserContext.
 */
package com.dingtalk.nest.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class NestManager {

    public abstract void setUTService(NestUTInterface utService);

    public abstract long getUid();

    public abstract NestUserContext getUserContext();

    public abstract void setGrayService(NestGrayInterface grayService);

    static final class CppProxy extends NestManager
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Zero handles are rejected, so each proxy refers to a native object.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void destroy()
        {
            // Only the first destroy call frees the native object, whether it comes from user code
            // or from finalize.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public void setUTService(NestUTInterface utService)
        {
            // The assertion is skipped unless -ea is set, so use after destroy is not otherwise
            // caught here.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            setUTServiceNative(this.nativeRef, utService);
        }
        private native void setUTServiceNative(long _nativeRef, NestUTInterface utService);

        @Override
        public long getUid()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The uid comes from native code on each call rather than from a Java field.
            return getUIDNative(this.nativeRef);
        }
        private native long getUIDNative(long _nativeRef);

        @Override
        public NestUserContext getUserContext()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return getUserContextNative(this.nativeRef);
        }
        private native NestUserContext getUserContextNative(long _nativeRef);

        @Override
        public void setGrayService(NestGrayInterface grayService)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            setGrayServiceNative(this.nativeRef, grayService);
        }
        private native void setGrayServiceNative(long _nativeRef, NestGrayInterface grayService);
    }
}
