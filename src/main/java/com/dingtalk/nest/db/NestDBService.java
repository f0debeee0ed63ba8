/*
 * Entry point for the database layer. create hands a NestManager, fdLimit, the configuration and a
 * listener to a static native initializer and returns the service it yields. Through the service a
 * caller can check initialization, close the databases and look up a per-database NestDBManager by
 * name. CppProxy holds the native handle, forwards every call with it, and releases it once
 * through destroy or finalization.
 */
package com.dingtalk.nest.db;

import com.dingtalk.nest.core.NestManager;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class NestDBService {
    public static final long defaultTimeout = 3000;

    public static NestDBService create(NestManager nestManager,
                                       int fdLimit,
                                       NestDBConfig config,
                                       NestDBListener listener) {
        // Creation is entirely native; the listener is handed to initializeDB along with the other
        // arguments.
        return CppProxy.initializeDB(nestManager, fdLimit, config, listener);
    }

    public abstract boolean isInitialized();

    public abstract void close();

    /**
     * Returns whatever the native lookup yields for the given name.
     */
    public abstract NestDBManager getDBManager(String dbName);


    static final class CppProxy extends NestDBService
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Zero is rejected, so every proxy holds a non-zero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void destroy()
        {
            // getAndSet makes nativeDestroy run at most once across destroy and finalize.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public boolean isInitialized()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return isInitializedNative(this.nativeRef);
        }
        private native boolean isInitializedNative(long _nativeRef);

        @Override
        public void close()
        {
            // close forwards to the native close but does not set the destroyed flag, so the
            // handle is still released separately by destroy or finalize.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            closeDBNative(this.nativeRef);
        }
        private native void closeDBNative(long _nativeRef);

        @Override
        public NestDBManager getDBManager(String dbName)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return getDBManagerNative(this.nativeRef, dbName);
        }
        private native NestDBManager getDBManagerNative(long _nativeRef, String dbName);

        /**
         * Static, so it needs no existing handle; create is the public route to it.
         */
        public static native NestDBService initializeDB(
                NestManager nestManager,
                int fdLimit,
                NestDBConfig config,
                NestDBListener listener);
    }
}
