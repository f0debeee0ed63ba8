/*
 * Gives a handler the pair of callbacks for one RPC: getSuccessCallback and getFailureCallback
 * each hand back a callback object through which the outcome is reported. CppProxy backs both
 * getters with a native handle and caches nothing in Java, so every call crosses into native code.
 * The proxy owns that handle until destroy or finalization releases it once.
 */
package com.dingtalk.aladdin.jni;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * RPC上下文
 */
public abstract class RpcContextOpen {
    /**
     * 获取RpcContextSuccessCallbackOpen
     *
     * @return RpcContextSuccessCallbackOpen
     */
    public abstract RpcContextSuccessCallbackOpen getSuccessCallback();

    /**
     * 获取RpcContextFailureCallbackOpen
     *
     * @return RpcContextFailureCallbackOpen
     */
    public abstract RpcContextFailureCallbackOpen getFailureCallback();

    static final class CppProxy extends RpcContextOpen
    {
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
            // Atomic swap: the first call sees false and frees the handle; any repeat, including
            // the one from finalize after an explicit destroy, sees true and skips it.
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
        public RpcContextSuccessCallbackOpen getSuccessCallback()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return onSuccessNative(this.nativeRef);
        }
        private native RpcContextSuccessCallbackOpen onSuccessNative(long _nativeRef);

        @Override
        public RpcContextFailureCallbackOpen getFailureCallback()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return onFailureNative(this.nativeRef);
        }

        private native RpcContextFailureCallbackOpen onFailureNative(long _nativeRef);
    }
}
