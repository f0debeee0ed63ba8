/*
 * Notifies a listener when the user's main organization changes, passing the old and new values as
 * longs. CppProxy wraps a native listener by its nonzero handle and forwards the notification to
 * native code. An atomic flag ensures destroy or finalize invokes nativeDestroy at most once.
 */
package com.dingtalk.nest.core_plugin;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * C++回调user_service用户状态
 */
public abstract class NestUserListener {

    public abstract void onUserMainOrigazitionChanged(long old_value, long new_value);//当用户主组织变更时的通知监听

    static final class CppProxy extends NestUserListener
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
        public void onUserMainOrigazitionChanged(long old_value, long new_value)
        {
            // Checked only with assertions enabled; otherwise a call after destroy still forwards
            // the same handle.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            onUserMainOrigazitionChangedNative(this.nativeRef, old_value, new_value);
        }
        private native void onUserMainOrigazitionChangedNative(long _nativeRef, long old_value, long new_value);
    }
}
