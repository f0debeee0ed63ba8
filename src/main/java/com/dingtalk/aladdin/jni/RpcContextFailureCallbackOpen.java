/*
 * Lets native code report an RPC failure, the response plus an error result, through a Java
 * object. The abstract onFailure is the contract; CppProxy implements it by holding a native
 * handle, forwarding each call to a JNI method, and releasing that handle at most once, by destroy
 * or on finalization.
 */
package com.dingtalk.aladdin.jni;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * RPC上下文失败回调
 */
public abstract class RpcContextFailureCallbackOpen {

    /**
     * 异步onFailure回调
     *
     * @param request 回包
     * @param result  错误结果
     */
    public abstract void onFailure(RpcResponseOpen request, ErrorResultOpen result);

    static final class CppProxy extends RpcContextFailureCallbackOpen
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle would point at nothing, so construction fails before any field is set.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void destroy()
        {
            // getAndSet lets only the first caller, even among racing threads, free the native
            // object; later calls, including the one from finalize, do nothing.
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
        public void onFailure(RpcResponseOpen request, ErrorResultOpen result)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            onFailureNative(this.nativeRef, request, result);
        }
        private native void onFailureNative(long _nativeRef, RpcResponseOpen request, ErrorResultOpen result);
    }
}
