/*
 * Receives the result of an AuditRpc send, either the response bytes or an AuditError. The nested
 * CppProxy forwards both callbacks to native methods through a long handle. It frees the native
 * object at most once, through destroy() or finalization.
 */
package com.alibaba.msgaudit;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AuditRpcListener {
    //请求成功返回字节流
    public abstract void onSuccess(byte[] bodybin);
    //请求失败返回错误信息
    public abstract void onFailure(AuditError error);

    static final class CppProxy extends AuditRpcListener {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private CppProxy(long nativeRef) {
            if (nativeRef == 0)
                throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }
        /**
         * Can run both explicitly and from finalize(). The atomic getAndSet turns the second call
         * into a no-op.
         */
        public void destroy() {
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        @Override
        protected  void finalize() throws Throwable {
            destroy();
            super.finalize();
        }

        @Override
        public void onSuccess(byte[] bodybin) {
            assert !destroyed.get() : "trying to use a destroyed object";
            onSuccessNative(this.nativeRef, bodybin);
        }
        private native void onSuccessNative(long nativeRef, byte[] bodybin);
        @Override
        public void onFailure(AuditError error) {
            assert !destroyed.get() : "trying to use a destroyed object";
            onFailureNative(this.nativeRef, error);
        }
        private native void onFailureNative(long nativeRef, AuditError error);

        private native void nativeDestroy(long nativeRef);
    }
}
