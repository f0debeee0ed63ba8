/*
 * Single-method callback that receives a NotifyModelOpen; ConfigInterfaceOpen.subscribe takes one
 * of these. CppProxy forwards onNotify to onNotifyCallbackNative, whose name differs from the Java
 * method. It uses a native handle that is released at most once.
 */
package com.dingtalk.aladdin.jni;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class NotifyCallbackOpen {

    public abstract void onNotify(NotifyModelOpen notifyModel);

    static final class CppProxy extends NotifyCallbackOpen {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy() {
            // First destroy wins; later calls, including the one from finalize, see true and skip
            // the release.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            // Releases the native callback when the proxy is collected without destroy.
            destroy();
            super.finalize();
        }

        private native void nativeDestroy(long nativeRef);

        @Override
        public void onNotify(NotifyModelOpen notifyModel) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Note the native name: onNotifyCallbackNative, not onNotifyNative.
            onNotifyCallbackNative(this.nativeRef, notifyModel);
        }

        private native void onNotifyCallbackNative(long _nativeRef, NotifyModelOpen notifyModel);
    }
}
