/*
 * Declares a shared string-keyed map of DJTypedValue entries and its only concrete form here,
 * CppProxy, which sends each operation with its stored native handle to a native method. A proxy
 * is built only from a nonzero handle and releases its native object at most once, through destroy
 * or through finalization. Change notification is by registered DJOnCoMapChangedEventListener
 * objects, which can be removed one by one or all at once. The per-call checks against use after
 * destroy are Java assertions and apply only when those are enabled.
 */
package com.alibaba.android.tangle.sdk;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class DJCoMap {
    public abstract void put(String key, DJTypedValue value);

    public abstract DJTypedValue get(String key);

    public abstract void remove(String key);

    public abstract void clear();

    public abstract ArrayList<String> keys();

    public abstract boolean isEmpty();

    public abstract String getFirstLevelPayload();

    public abstract DJCdsHandle getHandle();

    public abstract void addEventListener(DJOnCoMapChangedEventListener listener);

    public abstract String getUniqueKey();

    public abstract void removeEventListener(DJOnCoMapChangedEventListener listener);

    public abstract void clearAllListeners();

    static final class CppProxy extends DJCoMap
    {
        /**
         * Native handle set once in the constructor and passed first to every native method.
         */
        private final long nativeRef;
        /**
         * Flag flipped by destroy so that the native release cannot happen twice.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Refuses a zero handle with a RuntimeException, so nativeRef is never zero afterwards.
         */
        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy() {
            // Only the caller that flips the flag from false to true calls nativeDestroy; repeated
            // calls do nothing.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        /**
         * Falls back to destroy for proxies that were never released by hand, and then runs the
         * superclass finalizer.
         */
        protected void finalize() throws Throwable {
            destroy();
            super.finalize();
        }
        private native void nativeDestroy(long _nativeRef);

        @Override
        public String getUniqueKey()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return getUniqueKeyNative(this.nativeRef);
        }
        private native String getUniqueKeyNative(long _nativeRef);

        @Override
        public void put(String key, DJTypedValue value)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Neither key nor value is checked in Java; nulls go to native code as they are.
            putNative(this.nativeRef, key, value);
        }
        private native void putNative(long _nativeRef, String key, DJTypedValue value);

        @Override
        public DJTypedValue get(String key)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The returned DJTypedValue is created by native code; what comes back for an absent
            // key is decided there.
            return getNative(this.nativeRef, key);
        }
        private native DJTypedValue getNative(long _nativeRef, String key);

        @Override
        public void remove(String key)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            removeNative(this.nativeRef, key);
        }
        private native void removeNative(long _nativeRef, String key);

        @Override
        public void clear()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            clearNative(this.nativeRef);
        }
        private native void clearNative(long _nativeRef);

        @Override
        public ArrayList<String> keys()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The list is built by native code on each call, so changing it has no effect on this
            // map through this method.
            return keysNative(this.nativeRef);
        }
        private native ArrayList<String> keysNative(long _nativeRef);

        @Override
        public boolean isEmpty()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The answer is taken from native code on each call, not cached in the proxy.
            return isEmptyNative(this.nativeRef);
        }
        private native boolean isEmptyNative(long _nativeRef);

        @Override
        public String getFirstLevelPayload()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return getFirstLevelPayloadNative(this.nativeRef);
        }
        private native String getFirstLevelPayloadNative(long _nativeRef);

        @Override
        public DJCdsHandle getHandle()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return getHandleNative(this.nativeRef);
        }
        private native DJCdsHandle getHandleNative(long _nativeRef);

        @Override
        public void addEventListener(DJOnCoMapChangedEventListener listener)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            addEventListenerNative(this.nativeRef, listener);
        }
        private native void addEventListenerNative(long _nativeRef, DJOnCoMapChangedEventListener listener);

        @Override
        public void removeEventListener(DJOnCoMapChangedEventListener listener)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Passes the same listener object that was given to addEventListener; matching it to a
            // registration is done natively.
            removeEventListenerNative(this.nativeRef, listener);
        }
        private native void removeEventListenerNative(long _nativeRef, DJOnCoMapChangedEventListener listener);

        @Override
        public void clearAllListeners()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Unlike removeEventListener, this drops every listener in one call without needing
            // any of the objects.
            clearAllListenersNative(this.nativeRef);
        }
        private native void clearAllListenersNative(long _nativeRef);
    }
}
