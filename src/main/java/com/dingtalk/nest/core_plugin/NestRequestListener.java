/*
 * Receives the result of a network request: a response on success, or an error result on failure.
 * CppProxy wraps a listener that lives in native code and rejects a zero handle. It passes each
 * callback, with that handle, to a matching native method. It calls nativeDestroy at most once,
 * whether destroy runs directly or from finalize.
 */
package com.dingtalk.nest.core_plugin;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 用于接收网络请求结果的回调接口
 */
public abstract class NestRequestListener {
    /**
     * 网络服务请求成功回调
     */
    public abstract void onSuccess(NestResponse response);

    /**
     * 网络服务请求失败回调
     */
    public abstract void onFailure(NestErrorResult error_result);

    static final class CppProxy extends NestRequestListener
    {
        private final long nativeRef;
        /**
         * getAndSet lets only the first destroy through, so repeated or concurrent destroy calls
         * never pass the handle to nativeDestroy twice.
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
        public void onSuccess(NestResponse response)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            onSuccessNative(this.nativeRef, response);
        }
        private native void onSuccessNative(long _nativeRef, NestResponse response);

        @Override
        public void onFailure(NestErrorResult error_result)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            onFailureNative(this.nativeRef, error_result);
        }
        private native void onFailureNative(long _nativeRef, NestErrorResult error_result);
    }
}
