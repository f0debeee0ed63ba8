/*
 * Holds a header collection for HTTP requests and responses; HttpRequestOpen and HttpResponseOpen
 * hand these objects out from their getHeader and getTrailer. CppProxy turns each accessor into a
 * native call on its stored handle, so the entries themselves stay on the native side. Single-key
 * lookups and edits, whole-map reads and writes, and toString all travel that same route. The
 * native handle is released at most once, through destroy or finalization.
 */
package com.dingtalk.aladdin.jni;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class HttpHeaderOpen {

    public abstract boolean hasHeader(String key);

    /**
     * The key and the fallback value are both passed to native code, which decides what is
     * returned.
     */
    public abstract String getHeader(String key, String defaultValue);

    public abstract void removeHeader(String key);

    public abstract void addHeader(String key, String value);

    public abstract void setHeader(String key, String value);

    /**
     * Returns the whole header set as one HashMap produced by native code.
     */
    public abstract HashMap<String, String> getHeaders();

    /**
     * Takes the same HashMap type getHeaders returns, so a map read out can be edited and written
     * back in one call.
     */
    public abstract void setHeaders(HashMap<String, String> headers);

    /**
     * Redeclared abstract so every subclass must supply its own text instead of Object's default.
     */
    @Override
    public abstract String toString();

    /**
     * Native-backed implementation; each method asserts the proxy is live before forwarding
     * nativeRef and its arguments.
     */
    static final class CppProxy extends HttpHeaderOpen {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy() {
            // Only the first of several destroy calls sees false here and releases the native
            // headers.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            destroy();
            super.finalize();
        }

        private native void nativeDestroy(long nativeRef);

        @Override
        public boolean hasHeader(String key) {
            // Checked only when assertions are enabled in the JVM.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return hasHeaderNative(this.nativeRef, key);
        }

        private native boolean hasHeaderNative(long _nativeRef, String key);

        @Override
        public String getHeader(String key, String defaultValue) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return getHeaderNative(this.nativeRef, key, defaultValue);
        }

        private native String getHeaderNative(long _nativeRef, String key, String defaultValue);

        @Override
        public void removeHeader(String key) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            removeHeaderNative(this.nativeRef, key);
        }

        private native void removeHeaderNative(long _nativeRef, String key);

        @Override
        public void addHeader(String key, String value) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            addHeaderNative(this.nativeRef, key, value);
        }

        private native void addHeaderNative(long _nativeRef, String key, String value);

        @Override
        public void setHeader(String key, String value) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            setHeaderNative(this.nativeRef, key, value);
        }

        private native void setHeaderNative(long _nativeRef, String key, String value);

        @Override
        public HashMap<String, String> getHeaders() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Forwards to headersNative; the native read names drop the get prefix, so trace this
            // call under headersNative, not getHeadersNative.
            return headersNative(this.nativeRef);
        }

        private native HashMap<String, String> headersNative(long _nativeRef);

        @Override
        public String toString() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return toStringNative(this.nativeRef);
        }

        private native String toStringNative(long _nativeRef);

        @Override
        public void setHeaders(HashMap<String, String> headers) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            setHeadersNative(this.nativeRef, headers);
        }

        private native void setHeadersNative(long _nativeRef, HashMap<String, String> headers);
    }
}
