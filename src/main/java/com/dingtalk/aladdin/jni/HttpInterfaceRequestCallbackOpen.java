/*
 * Callback for an HTTP exchange: on success it receives an HttpRequestOpen together with an
 * HttpResponseOpen, and on failure an ErrorResultOpen. CppProxy forwards each outcome, with its
 * stored native handle, to a native method. destroy and finalize release that handle at most once.
 */
package com.dingtalk.aladdin.jni;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class HttpInterfaceRequestCallbackOpen {
    public abstract void onSuccess(HttpRequestOpen request, HttpResponseOpen response);

    public abstract void onFailure(ErrorResultOpen error);

    /**
     * A zero handle is refused in the constructor, so every live proxy holds a non-zero nativeRef.
     */
    static final class CppProxy extends HttpInterfaceRequestCallbackOpen {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy() {
            // getAndSet makes the release one-shot, even when several threads or the finalizer
            // call destroy.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            // Fallback release when the proxy is garbage collected without an explicit destroy.
            destroy();
            super.finalize();
        }

        private native void nativeDestroy(long nativeRef);

        @Override
        public void onSuccess(HttpRequestOpen request, HttpResponseOpen response) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Request and response go to native code in one call, in that order.
            onSuccessNative(this.nativeRef, request, response);
        }

        private native void onSuccessNative(long _nativeRef, HttpRequestOpen request, HttpResponseOpen response);

        @Override
        public void onFailure(ErrorResultOpen error) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            onFailureNative(this.nativeRef, error);
        }

        private native void onFailureNative(long _nativeRef, ErrorResultOpen error);
    }
}
