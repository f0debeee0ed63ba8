/*
 * HTTP response made of an int status, reason text, header set, payload string and trailer set,
 * all held in native memory and read or written through CppProxy. It has a static getInstance that
 * asks native code for an object, which the request type lacks. It is also the second argument of
 * HttpInterfaceRequestCallbackOpen.onSuccess. Headers and trailers are separate HttpHeaderOpen
 * objects, and toString text comes from native code.
 */
package com.dingtalk.aladdin.jni;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class HttpResponseOpen {

    /**
     * Status is a plain int; no range check happens on the Java side, so setStatus passes any
     * value on to native code.
     */
    public abstract int getStatus();

    public abstract void setStatus(int status);

    public abstract String getReason();

    /**
     * The parameter code is the String given as the reason and is distinct from the int status.
     */
    public abstract void setReason(String code);

    public abstract HttpHeaderOpen getHeader();

    public abstract void setHeader(HttpHeaderOpen header);

    public abstract String getPayload();

    public abstract void setPayload(String payload);

    /**
     * Trailers are a second HttpHeaderOpen, kept apart from the set getHeader returns.
     */
    public abstract HttpHeaderOpen getTrailer();

    public abstract void setTrailer(HttpHeaderOpen trailer);

    @Override
    public abstract String toString();

    /**
     * Each call asks native code through getHttpResponseOpen.
     */
    public static HttpResponseOpen getInstance() {
        return CppProxy.getHttpResponseOpen();
    }

    /**
     * Forwards every accessor with nativeRef; reads go to natives named without the get prefix,
     * such as statusNative and trailerNative.
     */
    static final class CppProxy extends HttpResponseOpen {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * A zero handle throws RuntimeException, so a live proxy never carries nativeRef 0.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy() {
            // One-shot release of the native response, with no race between the caller and the
            // finalizer.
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
        public int getStatus() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The liveness assertion is active only when the JVM runs with assertions enabled.
            return statusNative(this.nativeRef);
        }

        private native int statusNative(long _nativeRef);

        @Override
        public void setStatus(int status) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            setStatusNative(this.nativeRef, status);
        }

        private native void setStatusNative(long _nativeRef, int status);

        @Override
        public String getReason() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return reasonNative(this.nativeRef);
        }

        private native String reasonNative(long _nativeRef);

        @Override
        public void setReason(String code) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            setReasonNative(this.nativeRef, code);
        }

        private native void setReasonNative(long _nativeRef, String code);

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
        public HttpHeaderOpen getTrailer() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return trailerNative(this.nativeRef);
        }

        private native HttpHeaderOpen trailerNative(long _nativeRef);

        @Override
        public void setTrailer(HttpHeaderOpen trailer) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            setTrailerNative(this.nativeRef, trailer);
        }

        private native void setTrailerNative(long _nativeRef, HttpHeaderOpen trailer);

        @Override
        public String toString() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return toStringNative(this.nativeRef);
        }

        private native String toStringNative(long _nativeRef);

        /**
         * Static native factory behind getInstance; it needs no handle because it produces the
         * proxy.
         */
        public static native HttpResponseOpen getHttpResponseOpen();
    }
}
