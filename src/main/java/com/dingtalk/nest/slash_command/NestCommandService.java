/*
 * Command service API in which the query and run operations return nothing and report through
 * callback objects; the CppProxy implementation forwards each call, with its native handle, to a
 * matching native method. Callers supply a conversation service and a business service through the
 * two setters. getCommand, searchCommand, searchCommandV2, checkCommand and runCommand each take
 * their own callback interface. Options passed to search and run carry the timeout and scene. A
 * proxy's handle is released once, by destroy or finalize.
 */
package com.dingtalk.nest.slash_command;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Declares seven abstract methods, and CppProxy overrides each of them; since CppProxy is
 * concrete, a new operation needs both a declaration here and a proxy override with its native
 * counterpart.
 */
public abstract class NestCommandService {


    public abstract void setConversationService(
        NestSlashConversationService conversationService
    );


    public abstract void setBizService(
        NestBizService bizService
    );


    /**
     * appIds and callback go to native code unchanged; results come back through
     * NestGetCommandCallback.onSuccess with a list of command models, or through onError with a
     * NestError.
     */
    public abstract void getCommand(
        ArrayList<String> appIds,
        NestGetCommandCallback callback
    );


    public abstract void searchCommand(
        NestCommandOption commandOption,
        ArrayList<String> appIds,
        NestSearchCommandCallback callback
    );

    public abstract void searchCommandV2(
        NestCommandOption commandOption,
        ArrayList<String> appIds,
        NestSearchCommandCallbackV2 callback
    );


    /**
     * inputs are forwarded as given; the callback interface has only onError, so an outcome
     * reaches Java only as an error object.
     */
    public abstract void checkCommand(
        ArrayList<String> inputs,
        NestCheckCommandCallback callback
    );


    /**
     * commandOption sets timeout and scene; runOptions and params travel with it to native code,
     * and completion comes back as onSuccess without data or as onError.
     */
    public abstract void runCommand(
        NestCommandOption commandOption,
        ArrayList<String> runOptions,
        HashMap<String, String> params,
        NestRunCommandCallback callback
    );


    /**
     * Final proxy over a native handle; the private constructor refuses a zero handle, so every
     * instance holds a nonzero one.
     */
    static final class CppProxy extends NestCommandService {

        private final long nativeRef;

        /**
         * Turns true on the first destroy; getAndSet ensures that concurrent destroy and finalize
         * calls release the handle at most once.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy() {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        /**
         * Runs when the collector reclaims the proxy and releases the handle unless destroy
         * already did.
         */
        protected void finalize() throws Throwable {
            destroy();
            super.finalize();
        }

        @Override
        public void setConversationService(
            NestSlashConversationService conversationService
        ) {
            // The destroyed check is an assert, active only when the JVM runs with assertions
            // enabled; the same guard precedes every forwarding method below.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            setConversationServiceNative(this.nativeRef, conversationService);
        }

        @Override
        public void getCommand(
            ArrayList<String> appIds,
            NestGetCommandCallback callback
        ) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            getCommandNative(this.nativeRef, appIds, callback);
        }

        @Override
        public void searchCommand(
            NestCommandOption commandOption,
            ArrayList<String> appIds,
            NestSearchCommandCallback callback
        ) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            searchCommandNative(this.nativeRef, commandOption, appIds, callback);
        }

        @Override
        public void checkCommand(
            ArrayList<String> inputs,
            NestCheckCommandCallback callback
        ) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            checkCommandNative(this.nativeRef, inputs, callback);
        }

        @Override
        public void runCommand(
            NestCommandOption commandOption,
            ArrayList<String> runOptions,
            HashMap<String, String> params,
            NestRunCommandCallback callback
        ) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            runCommandNative(this.nativeRef, commandOption, runOptions, params, callback);
        }

        @Override
        public void setBizService(
            NestBizService bizService
        ) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            setBizServiceNative(this.nativeRef, bizService);
        }

        @Override
        public void searchCommandV2(
            NestCommandOption commandOption,
            ArrayList<String> appIds,
            NestSearchCommandCallbackV2 callback
        ) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            searchCommandV2Native(this.nativeRef, commandOption, appIds, callback);
        }

        private native void nativeDestroy(long nativeRef);

        private native void setConversationServiceNative(
            long _nativeRef,
            NestSlashConversationService conversationService
        );

        private native void setBizServiceNative(
            long _nativeRef,
            NestBizService bizService
        );

        private native void getCommandNative(
            long _nativeRef,
            ArrayList<String> appIds,
            NestGetCommandCallback callback
        );

        private native void searchCommandNative(
            long _nativeRef,
            NestCommandOption commandOption,
            ArrayList<String> appIds,
            NestSearchCommandCallback callback
        );

        private native void searchCommandV2Native(
                long _nativeRef,
                NestCommandOption commandOption,
                ArrayList<String> appIds,
                NestSearchCommandCallbackV2 callback
        );

        private native void checkCommandNative(
            long _nativeRef,
            ArrayList<String> inputs,
            NestCheckCommandCallback callback
        );

        private native void runCommandNative(
            long _nativeRef,
            NestCommandOption commandOption,
            ArrayList<String> runOptions,
            HashMap<String, String> params,
            NestRunCommandCallback callback
        );
    }
}
