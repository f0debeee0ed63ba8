/*
 * Declares a shared counter object and its only concrete form here, CppProxy, which forwards every
 * call with its stored native handle to a matching native method. A proxy can only be built from a
 * nonzero handle. Its native side is released once, either by an explicit destroy or when the
 * garbage collector finalizes the proxy. Each public method first asserts the proxy is not
 * destroyed, and that check runs only when Java assertions are enabled.
 */
package com.alibaba.android.tangle.sdk;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * CO统计类型，每个CO对象都有唯一key。
 */
public abstract class DJCoCounter {
    /**
     * CO统计值的自增操作。
     */
    public abstract void increment(long value);

    public abstract void addEventListener(DJOnCoCounterValueChangedEventListener listener);

    public abstract long getValue();

    public abstract String getUniqueKey();

    public abstract void removeEventListener(DJOnCoCounterValueChangedEventListener listener);

    public abstract DJCdsHandle getHandle();

    public abstract String getPayload();

    static final class CppProxy extends DJCoCounter
    {
        /**
         * Native handle fixed at construction and passed as the first argument of every native
         * call.
         */
        private final long nativeRef;
        /**
         * Makes release one-shot, so nativeDestroy runs at most once even when destroy and
         * finalize both happen.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * The constructor is private, so proxies come from inside this class or from native code.
         * A zero handle is rejected with a RuntimeException before any field is set.
         */
        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy() {
            // getAndSet returns the previous flag, so only the first caller sees false and
            // releases the native object; every later call does nothing.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        /**
         * Releases the native object if destroy was never called; the flag check in destroy
         * prevents a second release.
         */
        protected void finalize() throws Throwable {
            destroy();
            super.finalize();
        }
        private native void nativeDestroy(long _nativeRef);

        @Override
        public String getUniqueKey()
        {
            // Assertion only: with assertions disabled, the call goes to native code whatever the
            // flag says.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return getUniqueKeyNative(this.nativeRef);
        }
        private native String getUniqueKeyNative(long _nativeRef);

        @Override
        public long getValue()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return getValueNative(this.nativeRef);
        }
        private native long getValueNative(long _nativeRef);

        @Override
        public void increment(long value)
        {
            // The sign and range of value are not checked here; the amount is passed unchanged to
            // native code.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            incrementNative(this.nativeRef, value);
        }
        private native void incrementNative(long _nativeRef, long value);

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
        public void addEventListener(DJOnCoCounterValueChangedEventListener listener)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            addEventListenerNative(this.nativeRef, listener);
        }
        private native void addEventListenerNative(long _nativeRef, DJOnCoCounterValueChangedEventListener listener);

        @Override
        public void removeEventListener(DJOnCoCounterValueChangedEventListener listener)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            removeEventListenerNative(this.nativeRef, listener);
        }
        private native void removeEventListenerNative(long _nativeRef, DJOnCoCounterValueChangedEventListener listener);
    }
}
