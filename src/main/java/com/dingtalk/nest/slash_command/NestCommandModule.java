/*
 * Static entry points forward directly to native functions, while the CppProxy instance wraps a
 * native handle and passes it as the first argument of each native call. getInstance hands back
 * whatever object native code returns, typed as this class. The handle is released once, by
 * destroy or by finalize, whichever runs first.
 */
package com.dingtalk.nest.slash_command;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Java side of a native module. getInstance returns the object native code builds, and the
 * create methods return services built natively.
 */
public abstract class NestCommandModule {


    public static void register(
        String clientKey
    ) {
        CppProxy.registerModule(clientKey);
    }


    public static NestCommandModule getInstance() {
        return CppProxy.getInstance();
    }


    public static String getModuleName() {
        return CppProxy.moduleName();
    }


    public static String getModuleVersion() {
        return CppProxy.moduleVersion();
    }


    public abstract NestCommandService createCommandService();


    public abstract NestCommandService createCommandServiceWithOption(
        NestCommandOption option
    );


    /**
     * code and commands pass to native code as given, so native code sees the same ArrayList
     * object the caller holds.
     */
    public abstract void setCustomCommands(
        NestCommandScence code,
        ArrayList<NestCommandModel> commands
    );


    /**
     * The constructor is private, so Java callers get instances from getInstance rather than by
     * new.
     */
    static final class CppProxy extends NestCommandModule {

        /**
         * Never zero: the constructor throws a RuntimeException for zero before storing it.
         */
        private final long nativeRef;

        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy() {
            // getAndSet returns the previous flag, so only the first of several destroy or
            // finalize calls sees false and frees the handle.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        /**
         * Releases the handle when the collector reclaims the proxy; after an explicit destroy
         * this call changes nothing.
         */
        protected void finalize() throws Throwable {
            destroy();
            super.finalize();
        }

        @Override
        public NestCommandService createCommandService() {
            // The assert blocks use after destroy only when the JVM runs with assertions enabled.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return createCommandServiceNative(this.nativeRef);
        }

        @Override
        public NestCommandService createCommandServiceWithOption(
            NestCommandOption option
        ) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return createCommandServiceWithOptionNative(this.nativeRef, option);
        }

        @Override
        public void setCustomCommands(
            NestCommandScence code,
            ArrayList<NestCommandModel> commands
        ) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            setCustomCommandsNative(this.nativeRef, code, commands);
        }

        public static native void registerModule(String clientKey);

        public static native NestCommandModule getInstance();

        public static native String moduleName();

        public static native String moduleVersion();

        private native void nativeDestroy(long nativeRef);

        private native NestCommandService createCommandServiceNative(long _nativeRef);

        private native NestCommandService createCommandServiceWithOptionNative(
            long _nativeRef,
            NestCommandOption option
        );

        private native void setCustomCommandsNative(
            long _nativeRef,
            NestCommandScence code,
            ArrayList<NestCommandModel> commands
        );
    }
}
