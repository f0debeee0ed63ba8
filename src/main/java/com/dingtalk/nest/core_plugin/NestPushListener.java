/*
 * Delivers a pushed message body together with an ack object through which the receiver reports
 * how the push was handled. CppProxy forwards onPush to native code under its nonzero handle and
 * calls nativeDestroy at most once via destroy or finalize.
 */
package com.dingtalk.nest.core_plugin;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * C++层提供的回调接口，用于上层通知C++中的push监听对象
 */
public abstract class NestPushListener {
    public abstract void onPush(byte[] body, NestPushAckStatus ackStatus);

    static final class CppProxy extends NestPushListener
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
        public void onPush(byte[] body, NestPushAckStatus ackStatus)
        {
            // Enforced only with assertions enabled; without them a call after destroy still
            // forwards the same handle.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            onPushNative(this.nativeRef, body, ackStatus);
        }
        private native void onPushNative(long _nativeRef, byte[] body, NestPushAckStatus ackStatus);
    }
}
