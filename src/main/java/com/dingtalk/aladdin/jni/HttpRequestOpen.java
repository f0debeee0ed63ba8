/*
 * Mutable HTTP request whose URL, payload string, method and header set are held by native code
 * and reached through CppProxy getter and setter pairs. The method is one of the RequestMethodOpen
 * constants, and the header is an HttpHeaderOpen object rather than a map. Requests also reach
 * callers as the first argument of HttpInterfaceRequestCallbackOpen.onSuccess.
 */
package com.dingtalk.aladdin.jni;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class HttpRequestOpen {

    public abstract String getUrl();

    public abstract void setUrl(String url);

    public abstract String getPayload();

    public abstract void setPayload(String payload);

    public abstract RequestMethodOpen getMethod();

    public abstract void setMethod(RequestMethodOpen method);

    /**
     * Returns an HttpHeaderOpen object; call its getHeaders for the whole set as a map.
     */
    public abstract HttpHeaderOpen getHeader();

    public abstract void setHeader(HttpHeaderOpen header);

    /**
     * Reads map to natives without the get prefix (urlNative, payloadNative, methodNative,
     * headerNative), while writes keep the set prefix.
     */
    static final class CppProxy extends HttpRequestOpen {
        private final long nativeRef;
        /**
         * Set once by destroy and never cleared, so a destroyed proxy stays destroyed.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy() {
            boolean destroyed = this.destroyed.getAndSet(true);
            // Only the first destroy call sees false and releases the native request.
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            // Releases the native request if nobody called destroy before collection.
            destroy();
            super.finalize();
        }

        private native void nativeDestroy(long nativeRef);

        @Override
        public String getUrl() {
            // The check is skipped when assertions are disabled.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return urlNative(this.nativeRef);
        }

        private native String urlNative(long _nativeRef);

        @Override
        public void setUrl(String url) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            setUrlNative(this.nativeRef, url);
        }

        private native void setUrlNative(long _nativeRef, String url);

        @Override
        public String getPayload() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return payloadNative(this.nativeRef);
        }

        private native String payloadNative(long _nativeRef);

        @Override
        public void setPayload(String payload) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            setPayloadNative(this.nativeRef, payload);
        }

        private native void setPayloadNative(long _nativeRef, String payload);

        @Override
        public RequestMethodOpen getMethod() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The native method returns the enum constant itself, not its int code.
            return methodNative(this.nativeRef);
        }

        private native RequestMethodOpen methodNative(long _nativeRef);

        @Override
        public void setMethod(RequestMethodOpen method) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            setMethodNative(this.nativeRef, method);
        }

        private native void setMethodNative(long _nativeRef, RequestMethodOpen method);

        @Override
        public HttpHeaderOpen getHeader() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return headerNative(this.nativeRef);
        }

        private native HttpHeaderOpen headerNative(long _nativeRef);

        @Override
        public void setHeader(HttpHeaderOpen header) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            setHeaderNative(this.nativeRef, header);
        }

        private native void setHeaderNative(long _nativeRef, HttpHeaderOpen header);
    }
}
