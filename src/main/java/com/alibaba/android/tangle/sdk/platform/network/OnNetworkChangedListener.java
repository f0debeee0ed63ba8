/*
 * Defines the listener for connection changes: onConnected takes no arguments, and onDisconnected
 * carries a reason string. The nested CppProxy forwards both calls to native code through a handle
 * it owns. destroy frees the handle once, and finalize calls destroy.
 */
package com.alibaba.android.tangle.sdk.platform.network;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class OnNetworkChangedListener {
    public abstract void onConnected();

    public abstract void onDisconnected(
            String reasonMessage);

    static final class CppProxy extends OnNetworkChangedListener
    {
        /**
         * This handle is passed to each native method, and the constructor requires it to be
         * nonzero.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            // getAndSet gives only the first caller false, so nativeDestroy runs at most once.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public void onConnected()
        {
            // This is asserted only when assertions are enabled. Callers must not notify a
            // destroyed proxy.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            this.onConnectedNative(this.nativeRef);
        }
        private native void onConnectedNative(long _nativeRef);

        @Override
        public void onDisconnected(String reasonMessage)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            this.onDisconnectedNative(this.nativeRef, reasonMessage);
        }
        private native void onDisconnectedNative(long _nativeRef, String reasonMessage);

        private native void nativeDestroy(long nativeRef);
    }
}
