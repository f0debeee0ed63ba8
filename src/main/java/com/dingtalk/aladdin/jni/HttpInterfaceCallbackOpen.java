/*
 * Two-outcome callback for an HTTP call: onSuccess carries the result as a String and onFailure
 * carries an ErrorResultOpen. CppProxy forwards both methods to native code through a stored
 * handle that is released at most once.
 */
package com.dingtalk.aladdin.jni;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class HttpInterfaceCallbackOpen {
    public abstract void onSuccess(String result);

    public abstract void onFailure(ErrorResultOpen error);

    /**
     * Each method asserts liveness, then passes nativeRef and its argument to the matching native
     * method.
     */
    static final class CppProxy extends HttpInterfaceCallbackOpen {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy() {
            // Returns the previous flag, so a second destroy, whether from the caller or from
            // finalize, skips nativeDestroy.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            // Releases the native callback on collection if destroy was never called.
            destroy();
            super.finalize();
        }

        private native void nativeDestroy(long nativeRef);

        @Override
        public void onSuccess(String result) {
            // Active only when the JVM runs with assertions enabled.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            onSuccessNative(this.nativeRef, result);
        }

        private native void onSuccessNative(long _nativeRef, String result);

        @Override
        public void onFailure(ErrorResultOpen error) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            onFailureNative(this.nativeRef, error);
        }

        private native void onFailureNative(long _nativeRef, ErrorResultOpen error);
    }
}
