/*
 * Java face of a native engine. The public static methods forward to static native methods in
 * CppProxy, and each instance method of the proxy forwards to a native method together with the
 * stored handle. An engine comes from createNestEngine or getNestEngine. The thread service, app
 * context and a NestPlatformBridge are handed to it, and start takes the bridge. Per-user
 * NestManager objects are created, looked up and released by uid. App and user lifecycle events
 * are passed through unchanged. The Java side keeps no state besides the handle and the destroyed
 * flag.
 */
package com.dingtalk.nest.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class NestEngine {

    public abstract void setPlatformThreadService(NestPlatformThreadService threadService);

    public abstract void setAppContext(NestAppContext context);

    public abstract NestAppContext getAppContext();

    public abstract void start(NestPlatformBridge bridge);

    public abstract NestManager createManagerForUser(long uid, NestUserContext userContext);

    public abstract NestManager getManager(long uid);

    public abstract void releaseManager(long uid);

    public abstract void onAppDidEnterBackground();

    public abstract void onAppWillEnterForeground();

    public abstract void onUserRegSucceed(long uid);

    public abstract void onUserOffline(long uid);

    /**
     * Each static entry point delegates to a static native method on CppProxy, so no Java-side
     * state is involved.
     */
    public static NestEngine createNestEngine() {
        return CppProxy.createNestEngine();
    }

    public static NestEngine getNestEngine() {
        return CppProxy.getNestEngine();
    }

    public static void setLogHandler(NestLogLevel logLevel, NestLogHandler logHandler) {
        CppProxy.setLogHandler(logLevel,logHandler);
    }

    public static void releaseNestEngine() {
        CppProxy.releaseNestEngine();
    }

    public static void registerAsyncInitCallback(NestAsyncInitCallback callback) {
        CppProxy.registerAsyncInitCallback(callback);
    }

    /**
     * Proxy around a native engine; its private constructor is never called from Java, so
     * instances come from the native side through JNI.
     */
    static final class CppProxy extends NestEngine
    {
        /**
         * Handle to the native object, passed as the first argument to every instance native call;
         * it is never zero.
         */
        private final long nativeRef;
        /**
         * Set once by destroy; later calls only trip the assertions.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void destroy()
        {
            // getAndSet(true) returns the previous flag, so only the first destroy call, from user
            // code or from finalize, releases the native object; for example, destroy() followed
            // by GC finalization gives one nativeDestroy.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            // Releases the native object when the proxy is collected without an explicit destroy.
            destroy();
            super.finalize();
        }

        @Override
        public void setPlatformThreadService(NestPlatformThreadService threadService)
        {
            // Guard against use after destroy; it checks only when assertions are enabled with
            // -ea, so otherwise the stale handle reaches native code.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            setPlatformThreadServiceNative(this.nativeRef, threadService);
        }
        private native void setPlatformThreadServiceNative(long _nativeRef, NestPlatformThreadService threadService);

        @Override
        public void setAppContext(NestAppContext context)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            setAppContextNative(this.nativeRef, context);
        }
        private native void setAppContextNative(long _nativeRef, NestAppContext context);

        @Override
        public NestAppContext getAppContext()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return getAppContextNative(this.nativeRef);
        }
        private native NestAppContext getAppContextNative(long _nativeRef);

        @Override
        public void start(NestPlatformBridge bridge)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            startNative(this.nativeRef, bridge);
        }
        private native void startNative(long _nativeRef, NestPlatformBridge bridge);

        @Override
        public NestManager createManagerForUser(long uid, NestUserContext userContext)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Returns whatever NestManager the native side produces for this uid; the Java side
            // keeps no map of managers.
            return createManagerForUserNative(this.nativeRef, uid, userContext);
        }
        private native NestManager createManagerForUserNative(long _nativeRef, long uid, NestUserContext userContext);

        @Override
        public NestManager getManager(long uid)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The lookup by uid is done entirely in native code; the proxy does not cache the
            // result.
            return getManagerNative(this.nativeRef, uid);
        }
        private native NestManager getManagerNative(long _nativeRef, long uid);

        @Override
        public void releaseManager(long uid)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            releaseManagerNative(this.nativeRef, uid);
        }
        private native void releaseManagerNative(long _nativeRef, long uid);

        @Override
        public void onAppDidEnterBackground()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            onAppDidEnterBackgroundNative(this.nativeRef);
        }
        private native void onAppDidEnterBackgroundNative(long _nativeRef);

        @Override
        public void onAppWillEnterForeground()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            onAppWillEnterForegroundNative(this.nativeRef);
        }
        private native void onAppWillEnterForegroundNative(long _nativeRef);

        @Override
        public void onUserRegSucceed(long uid)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            onUserRegSucceedNative(this.nativeRef, uid);
        }
        private native void onUserRegSucceedNative(long _nativeRef, long uid);

        @Override
        public void onUserOffline(long uid)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            onUserOfflineNative(this.nativeRef, uid);
        }
        private native void onUserOfflineNative(long _nativeRef, long uid);

        /**
         * Static natives need no handle; they back the public static methods of NestEngine.
         */
        public static native NestEngine createNestEngine();

        public static native NestEngine getNestEngine();

        public static native void releaseNestEngine();

        public static native void registerAsyncInitCallback(NestAsyncInitCallback callback);

        public static native void setLogHandler(NestLogLevel logLevel, NestLogHandler logHandler);
    }
}
