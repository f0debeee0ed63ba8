/*
 * Registers the client's service implementations and creators with native code. Each public static
 * register method passes its argument unchanged to a static native setter on CppProxy. Java does
 * no null check or other work along the way. CppProxy also wraps a nonzero native handle and calls
 * nativeDestroy at most once through destroy or finalize.
 */
package com.dingtalk.nest.core_plugin;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 内核插件，用于向C++注册客户端实现的基础服务
 */
public abstract class NestNestCorePlugin {

    /**
     * Net, jsapi, ut and user take creators whose methods receive a nestServiceRef value. Sync
     * takes a creator whose method takes no argument. Scheme and environment take one ready
     * instance.
     */
    public static void  registerNetServiceCreator(NestNetServiceCreator creator) { CppProxy.setNetServiceCreator(creator); }
    public static void  registerJsapiServiceCreator(NestJsapiServiceCreator creator) { CppProxy.setJsapiServiceCreator(creator); }
    public static void  registerUtServiceCreator(NestUtServiceCreator creator) { CppProxy.setUtServiceCreator(creator); }
    public static void  registerSchemeService(NestSchemeService scheme_service) { CppProxy.setSchemeService(scheme_service); }
    public static void  registerUserServiceCreator(NestUserServiceCreator creator) { CppProxy.setUserServiceCreator(creator); }
    public static void  registerEnvironmentService(NestEnvironmentService environment_service) { CppProxy.setEnvironmentService(environment_service); }
    public static void  registerSyncServiceCreator(NestSyncServiceCreator creator) { CppProxy.setSyncServiceCreator(creator); }

    static final class CppProxy extends NestNestCorePlugin
    {
        private final long nativeRef;
        /**
         * Guards destroy so nativeDestroy gets the handle at most once, whether destroy is called
         * directly, by finalize, or both.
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
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            destroy();
            super.finalize();
        }

        public static native void setNetServiceCreator(NestNetServiceCreator creator);
        public static native void setJsapiServiceCreator(NestJsapiServiceCreator creator);
        public static native void setUtServiceCreator(NestUtServiceCreator creator);
        public static native void setSchemeService(NestSchemeService scheme_service);
        public static native void setUserServiceCreator(NestUserServiceCreator creator);
        public static native void setEnvironmentService(NestEnvironmentService environment_service);
        public static native void setSyncServiceCreator(NestSyncServiceCreator creator);

    }
}
