/*
 * Declares the entry point that obtains a shared container by URI and policy, together with its
 * only concrete form here, CppProxy. The proxy forwards the request with its native handle to
 * native code. The result reaches the caller only through the DJOnContainerCallback methods, since
 * the call itself returns nothing. Like the other proxies, it requires a nonzero handle and
 * releases its native object at most once.
 */
package com.alibaba.android.tangle.sdk;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class DJLoader {
    /**
     @param uniqueUri 桌布的身份识别符
     @param policy 容器策略
     @param callback 异步回调接口
     */
    public abstract void getSharedContainer(String uniqueUri, DJContainerPolicy policy, DJOnContainerCallback callback);

    static final class CppProxy extends DJLoader
    {
        /**
         * Native handle fixed at construction and used for the one native request.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is rejected with a RuntimeException.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy() {
            // getAndSet makes the release happen only for the first caller.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws Throwable {
            destroy();
            super.finalize();
        }
        private native void nativeDestroy(long _nativeRef);

        @Override
        public void getSharedContainer(String uniqueUri, DJContainerPolicy policy, DJOnContainerCallback callback)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Arguments are passed unchecked, nulls included, and the method returns before any
            // callback is guaranteed to have run.
            getSharedContainerNative(this.nativeRef, uniqueUri, policy, callback);
        }
        private native void getSharedContainerNative(long _nativeRef, String uniqueUri, DJContainerPolicy policy, DJOnContainerCallback callback);
    }
}
