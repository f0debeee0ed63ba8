/*
 * Exposes static entry points to the native Tangle SDK for setting the platform provider, getting
 * the default loader, applying config and reading version strings, each forwarded unchanged to a
 * native method on CppProxy. CppProxy also wraps a native reference that is released at most once,
 * by destroy or by finalization.
 */
package com.alibaba.android.tangle.sdk;

import com.alibaba.android.tangle.sdk.platform.PlatformProvider;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Tangle Factory class
 */
public abstract class DJTangleFactory {

    public static void setPlatformProvider(PlatformProvider provider) {
        CppProxy.initPlatformProvider(provider);
    }

    public static DJLoader getDefaultLoader() {
        return CppProxy.getLoader();
    }

    public static void applyTangleConfig(DJTangleConfig config) {
        CppProxy.setTangleConfig(config);
    }

    public static String getSdkVersion() {
        return CppProxy.getVersion();
    }

    public static String getSdkVersionName() {
        return CppProxy.getVersionName();
    }

    static final class CppProxy extends DJTangleFactory
    {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
    
        private final long nativeRef;
        private CppProxy(long nativeRef)
        {
            // A zero reference is refused here, so nativeDestroy is never handed zero.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }
    
        public void destroy()
        {
            // getAndSet returns the earlier flag, so only the first caller sees false and frees
            // the reference; later calls, including the one from finalize, do nothing.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        @Override
        protected void finalize() throws Throwable
        {
            // Releases the native reference on collection if destroy was never called.
            destroy();
            super.finalize();
        }
    
        private native void nativeDestroy(long nativeRef);

        public static native void initPlatformProvider(PlatformProvider provider);

        public static native DJLoader getLoader();

        public static native void setTangleConfig(DJTangleConfig config);

        public static native String getVersion();

        public static native String getVersionName();
    }
}
