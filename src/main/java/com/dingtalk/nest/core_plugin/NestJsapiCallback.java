/*
 * Receives the outcome of a jsapi call: a result on success, or an error code and message on
 * failure. CppProxy wraps a nonzero native handle and forwards each outcome to a matching native
 * method. It calls nativeDestroy at most once, whether destroy runs directly or from finalize.
 */
package com.dingtalk.nest.core_plugin;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 用于接收jsapi调用结果的回调接口
 */
public abstract class NestJsapiCallback {

    /**
     * jsapi处理成功之后调用
     */
    public abstract void onSuccess(NestJsapiResult result);

    /**
     * jsapi处理失败时回调
     */
    public abstract void onFailure(int error_code, String error_msg);

    static final class CppProxy extends NestJsapiCallback
    {
        private final long nativeRef;
        /**
         * Set to true by the first destroy, so the native release runs at most once even if
         * destroy and finalize race.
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
        public void onSuccess(NestJsapiResult result)
        {
            // Checked only when assertions are enabled; otherwise a call after destroy still
            // forwards the same handle.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            onSuccessNative(this.nativeRef, result);
        }
        private native void onSuccessNative(long _nativeRef, NestJsapiResult result);

        @Override
        public void onFailure(int error_code, String error_msg)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            onFailureNative(this.nativeRef, error_code, error_msg);
        }
        private native void onFailureNative(long _nativeRef, int error_code, String error_msg);
    }
}
