/*
 * Carries the success path of an RPC back across JNI: onSuccess takes the response, and CppProxy
 * passes it with its native handle to onSuccessNative. The proxy must not be used after destroy;
 * the assertion guards this only when the JVM runs with -ea.
 */
package com.dingtalk.aladdin.jni;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * RPC上下文成功回调
 */
public abstract class RpcContextSuccessCallbackOpen {

    /**
     * 异步onSuccess回调
     *
     * @param result 回包
     */
    public abstract void onSuccess(RpcResponseOpen result);

    static final class CppProxy extends RpcContextSuccessCallbackOpen
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Zero is rejected up front, so every live proxy holds a nonzero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void destroy()
        {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        @Override
        protected void finalize() throws java.lang.Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public void onSuccess(RpcResponseOpen result)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            onSuccessNative(this.nativeRef, result);
        }
        private native void onSuccessNative(long _nativeRef, RpcResponseOpen result);
    }
}
