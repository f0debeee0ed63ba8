/*
 * Java face of a URI-selection service whose work is carried out in native code. getInstance
 * obtains an object from native code, and CppProxy implements every abstract method by forwarding
 * its arguments, together with a stored native handle, to a matching private native method.
 * Callers feed in settings and network, URI and request status, and plug in HTTP, config, RPC and
 * trace services plus a delegate. They ask for URIs for a domain through callback objects instead
 * of return values. CppProxy keeps a destroyed flag so the native side is released at most once,
 * by an explicit destroy or by finalization.
 */
package com.dingtalk.aladdin.jni;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AladdinServiceOpen {

    /**
     * Each call goes through the static native getAladdinService; whether that returns one shared
     * object or a fresh one is decided on the native side.
     */
    public static AladdinServiceOpen getInstance() {
        return CppProxy.getAladdinService();
    }

    public abstract void initialize(SettingOpen setting);

    public abstract void updateNetworkStatus(NetworkStatusOpen status);

    public abstract void updateUriStatus(UriStatusOpen status);

    public abstract void updateRequestStatus(RequestStatusOpen status);

    public abstract void reset();

    /**
     * The answer is handed to callback rather than returned, so this method's own return carries
     * nothing about the domain's URIs.
     */
    public abstract void getSuitableUris(String domain, GetSuitableUrisCallbackOpen callback);

    public abstract void getBestUri(String domain, GetBestUriCallbackOpen callback);

    /**
     * Registers the object whose onUriReady and onUriFailed methods report on individual URIs.
     */
    public abstract void setDelegate(AladdinDelegateOpen delegate);

    public abstract void setHttpService(HttpInterfaceOpen httpService);

    public abstract void setConfigService(ConfigInterfaceOpen configService);

    public abstract void setRpcService(RpcServiceInterfaceOpen rpcService);

    public abstract void setTraceService(TraceInterfaceOpen traceService);

    /**
     * Native-backed implementation: each override asserts the proxy is still live, then passes
     * nativeRef and its arguments to a private native method of matching name.
     */
    static final class CppProxy extends AladdinServiceOpen {
        /**
         * Opaque native handle; never zero, fixed for the object's life, and the first argument of
         * every native call.
         */
        private final long nativeRef;
        /**
         * Turns true once destroy has run and is never cleared, so a proxy cannot be revived.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Private, so no other Java class can build one; a zero handle throws RuntimeException
         * before the field is set.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy() {
            // getAndSet stores true atomically and returns the old value, so among repeated or
            // concurrent calls, including the one from finalize, only the first sees false and
            // reaches nativeDestroy.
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
        public void initialize(SettingOpen setting) {
            // This liveness check runs only when the JVM has assertions enabled; otherwise the
            // call goes straight to native code.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            initializeNative(this.nativeRef, setting);
        }

        private native void initializeNative(long _nativeRef, SettingOpen setting);

        @Override
        public void updateNetworkStatus(NetworkStatusOpen status) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            updateNetworkStatusNative(this.nativeRef, status);
        }

        private native void updateNetworkStatusNative(long _nativeRef, NetworkStatusOpen status);

        @Override
        public void updateUriStatus(UriStatusOpen status) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            updateUriStatusNative(this.nativeRef, status);
        }

        private native void updateUriStatusNative(long _nativeRef, UriStatusOpen status);

        @Override
        public void updateRequestStatus(RequestStatusOpen status) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            updateRequestStatusNative(this.nativeRef, status);
        }

        private native void updateRequestStatusNative(long _nativeRef, RequestStatusOpen status);

        @Override
        public void reset() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            resetNative(this.nativeRef);
        }

        private native void resetNative(long _nativeRef);

        @Override
        public void getSuitableUris(String domain, GetSuitableUrisCallbackOpen callback) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            getSuitableUrisNative(this.nativeRef, domain, callback);
        }

        private native void getSuitableUrisNative(long _nativeRef, String domain, GetSuitableUrisCallbackOpen callback);

        @Override
        public void getBestUri(String domain, GetBestUriCallbackOpen callback) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            getBestUriNative(this.nativeRef, domain, callback);
        }

        private native void getBestUriNative(long _nativeRef, String domain, GetBestUriCallbackOpen callback);

        @Override
        public void setDelegate(AladdinDelegateOpen delegate) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            setDelegateNative(this.nativeRef, delegate);
        }

        private native void setDelegateNative(long _nativeRef, AladdinDelegateOpen delegate);

        @Override
        public void setHttpService(HttpInterfaceOpen httpService) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            setHttpServiceNative(this.nativeRef, httpService);
        }

        private native void setHttpServiceNative(long _nativeRef, HttpInterfaceOpen httpService);

        @Override
        public void setConfigService(ConfigInterfaceOpen configService) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            setConfigServiceNative(this.nativeRef, configService);
        }

        private native void setConfigServiceNative(long _nativeRef, ConfigInterfaceOpen configService);

        @Override
        public void setRpcService(RpcServiceInterfaceOpen rpcService) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            setRpcServiceNative(this.nativeRef, rpcService);
        }

        private native void setRpcServiceNative(long _nativeRef, RpcServiceInterfaceOpen rpcService);

        @Override
        public void setTraceService(TraceInterfaceOpen traceService) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            setTraceServiceNative(this.nativeRef, traceService);
        }

        private native void setTraceServiceNative(long _nativeRef, TraceInterfaceOpen traceService);

        /**
         * Static native factory behind getInstance; it takes no handle because no proxy exists
         * yet.
         */
        public static native AladdinServiceOpen getAladdinService();
    }
}
