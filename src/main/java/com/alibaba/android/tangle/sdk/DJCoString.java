/*
 * Declares a shared string value and its only concrete form here, CppProxy, which forwards each
 * call with its stored native handle to a native counterpart. A proxy exists only for a nonzero
 * handle. Its native object is released at most once, through destroy or finalization. Listeners
 * are added and removed individually, or all dropped with clearAllListeners. Use after destroy is
 * caught only by assertions, which are active only when Java assertions are enabled.
 */
package com.alibaba.android.tangle.sdk;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * CO字符串类型，每个CO对象都有唯一key。
 */
public abstract class DJCoString {
    public abstract void setValue(String value);

    public abstract String getValue();

    public abstract DJCdsHandle getHandle();

    public abstract void addEventListener(DJOnCoStringValueChangedEventListener listener);

    public abstract String getPayload();

    public abstract String getUniqueKey();

    public abstract void removeEventListener(DJOnCoStringValueChangedEventListener listener);

    public abstract void clearAllListeners();

    static final class CppProxy extends DJCoString
    {
        /**
         * Native handle given at construction and used as the first argument of each native call.
         */
        private final long nativeRef;
        /**
         * One-shot flag so nativeDestroy cannot run twice for the same handle.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * A zero handle throws a RuntimeException, so every live proxy has a nonzero handle.
         */
        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy() {
            // getAndSet hands back the old flag, so only the first call releases the native
            // object.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        /**
         * Releases the native object during garbage collection if destroy was not called earlier.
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
        public void setValue(String value)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The string goes to native code unchecked, null included.
            setValueNative(this.nativeRef, value);
        }
        private native void setValueNative(long _nativeRef, String value);

        @Override
        public String getValue()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The value is read from native code on each call rather than kept in the proxy.
            return getValueNative(this.nativeRef);
        }
        private native String getValueNative(long _nativeRef);

        @Override
        public DJCdsHandle getHandle()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return getHandleNative(this.nativeRef);
        }
        private native DJCdsHandle getHandleNative(long _nativeRef);

        @Override
        public String getPayload()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return getPayloadNative(this.nativeRef);
        }
        private native String getPayloadNative(long _nativeRef);

        @Override
        public void addEventListener(DJOnCoStringValueChangedEventListener listener)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            addEventListenerNative(this.nativeRef, listener);
        }
        private native void addEventListenerNative(long _nativeRef, DJOnCoStringValueChangedEventListener listener);

        @Override
        public void removeEventListener(DJOnCoStringValueChangedEventListener listener)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            removeEventListenerNative(this.nativeRef, listener);
        }
        private native void removeEventListenerNative(long _nativeRef, DJOnCoStringValueChangedEventListener listener);

        @Override
        public void clearAllListeners()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Removes every listener at once, where removeEventListener removes one given object.
            clearAllListenersNative(this.nativeRef);
        }
        private native void clearAllListenersNative(long _nativeRef);
    }
}
