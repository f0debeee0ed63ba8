/*
 * Keeps one host-side DTFFIInterface object for native code. The static setter and getter forward
 * to native methods of the nested CppProxy, so the object is held on the native side and not in a
 * Java field. CppProxy wraps a nonzero native handle and releases it at most once.
 */
package com.alibaba.dingtalk.flutter_ffi;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base interface for Flutter ffi wrapper.
 */
public abstract class DTFFI {
    public static void setFfiInterface(DTFFIInterface ffiInterface) {
        CppProxy.setFfiInterface(ffiInterface);
    }

    public static DTFFIInterface getFfiInterface() {
        return CppProxy.getFfiInterface();
    }

    static final class CppProxy extends DTFFI {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void djinniPrivateDestroy() {
            // getAndSet lets only the first caller reach nativeDestroy, whether it is an explicit
            // call or finalize, so the handle is never released twice.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            djinniPrivateDestroy();
            super.finalize();
        }

        public static native void setFfiInterface(DTFFIInterface ffiInterface);

        public static native DTFFIInterface getFfiInterface();

        private native void nativeDestroy(long nativeRef);
    }
}
