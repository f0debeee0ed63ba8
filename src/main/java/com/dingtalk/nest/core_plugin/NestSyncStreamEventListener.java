/*
 * Receives sync channel lifecycle events: the start of a sync with an isOutConsume flag, its end
 * with a success flag, a rebase carrying extended data and an ack, and a request for a description
 * string. CppProxy stands for a listener implemented in native code. When assertions are on, each
 * method first checks that the proxy was not destroyed, then forwards its arguments with the
 * nonzero handle to a native method. destroy and finalize share an atomic flag, so nativeDestroy
 * is called at most once.
 */
package com.dingtalk.nest.core_plugin;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 流通道事件回调
 */
public abstract class NestSyncStreamEventListener {


    /**
     * 开启通道同步
     */
    public abstract void onStartSync(boolean isOutConsume);

    /**
     * 结束通道同步
     *
     * @param success success
     */
    public abstract void onEndSync(boolean success);

    /**
     * rebase回调
     *
     * @param extend extend
     * @param ack    ack
     */
    public abstract void onRebase(NestSyncDataExtend extend, NestSyncStreamAck ack);

    /**
     * 描述信息
     *
     * @return String
     */
    public abstract String getDescription();

    static final class CppProxy extends NestSyncStreamEventListener
    {
        private final long nativeRef;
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

        @Override
        public void onStartSync(boolean isOutConsume)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            onStartSyncNative(this.nativeRef, isOutConsume);
        }
        private native void onStartSyncNative(long _nativeRef, boolean isOutConsume);

        @Override
        public void onEndSync(boolean success)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            onEndSyncNative(this.nativeRef, success);
        }
        private native void onEndSyncNative(long _nativeRef, boolean success);

        @Override
        public void onRebase(NestSyncDataExtend extend, NestSyncStreamAck ack)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Both the extend and the ack objects are handed to native code as they are.
            onRebaseNative(this.nativeRef, extend, ack);
        }
        private native void onRebaseNative(long _nativeRef, NestSyncDataExtend extend, NestSyncStreamAck ack);

        @Override
        public String getDescription()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Returns whatever string the native method produces for this handle.
            return descriptionNative(this.nativeRef);
        }
        private native String descriptionNative(long _nativeRef);
    }
}
