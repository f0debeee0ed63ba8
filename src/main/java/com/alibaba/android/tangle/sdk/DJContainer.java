/*
 * Declares a shared container and its only concrete form here, CppProxy, which forwards every call
 * with its native handle to native code. A container hands out shared objects by key through
 * getCoString, getCoMap and getCoText, tracks members and their info, and reports failures through
 * one exception callback. The proxy has two ways to end: destroy releases the Java-held native
 * reference at most once, and forceDestroy asks native code to tear the container down.
 * forceDestroy does not set the proxy's own destroyed flag.
 */
package com.alibaba.android.tangle.sdk;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 容器代表一个数据桌布实例，不同用户可以共享一个桌布。
 * 每个桌布实例都拥有唯一的URI，用来标识该桌布。
 */
public abstract class DJContainer {
    /** 获取当前桌布的标识URI */
    public abstract String getUri();

    /** 获取当前桌布的参与者列表 */
    public abstract ArrayList<String> getMemberList();

    /** 移除自己在当前桌布的用户信息 */
    public abstract void removeMemberInfo();

    public abstract boolean isDestroyed();

    /**
     * 更新自己的用户信息
     * @param payload 存放用户信息
     */
    public abstract void updateMemberInfo(String payload);

    /**
     * 获取CoString类型对象
     * @param key 唯一标识对象的key
     */
    public abstract DJCoString getCoString(String key);

    /**
     * 获取CoMap类型对象
     * @param key 唯一标识对象的key
     */
    public abstract DJCoMap getCoMap(String key);

    /**
     * 获取CoText类型对象
     * @param key 唯一标识对象的key
     */
    public abstract DJCoText getCoText(String key);

    public abstract void setOnExceptionCallback(DJOnContainerExceptionCallback callback);

    public abstract void addMemberListChangedListener(DJOnMemberListChangedListener listener);

    public abstract void removeMemberListChangedListener(DJOnMemberListChangedListener listener);

    public abstract void forceDestroy();

    static final class CppProxy extends DJContainer
    {
        /**
         * Native handle set once and passed as the first argument of every native method.
         */
        private final long nativeRef;
        /**
         * Tracks only whether destroy has run on this proxy; forceDestroy and isDestroyed leave it
         * unchanged.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle throws a RuntimeException, so a live proxy never holds zero.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy() {
            // Only the caller that changes the flag from false releases the native object.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        /**
         * Releases the native reference during garbage collection if destroy was not called, even
         * after forceDestroy.
         */
        protected void finalize() throws Throwable {
            destroy();
            super.finalize();
        }
        private native void nativeDestroy(long _nativeRef);

        @Override
        public String getUri()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return getUriNative(this.nativeRef);
        }
        private native String getUriNative(long _nativeRef);

        @Override
        public void updateMemberInfo(String payload)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The payload string goes to native code unchecked, null included.
            updateMemberInfoNative(this.nativeRef, payload);
        }
        private native void updateMemberInfoNative(long _nativeRef, String payload);

        @Override
        public void removeMemberInfo()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            removeMemberInfoNative(this.nativeRef);
        }
        private native void removeMemberInfoNative(long _nativeRef);

        @Override
        public ArrayList<String> getMemberList()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The list is built by native code on each call; editing it does not change the
            // membership.
            return getMemberListNative(this.nativeRef);
        }
        private native ArrayList<String> getMemberListNative(long _nativeRef);

        @Override
        public void addMemberListChangedListener(DJOnMemberListChangedListener listener)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            addMemberListChangedListenerNative(this.nativeRef, listener);
        }
        private native void addMemberListChangedListenerNative(long _nativeRef, DJOnMemberListChangedListener listener);

        @Override
        public void removeMemberListChangedListener(DJOnMemberListChangedListener listener)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            removeMemberListChangedListenerNative(this.nativeRef, listener);
        }
        private native void removeMemberListChangedListenerNative(long _nativeRef, DJOnMemberListChangedListener listener);

        @Override
        public DJCoString getCoString(String key)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The returned object comes from native code; whether the same key yields the same
            // instance each time is decided there.
            return getCoStringNative(this.nativeRef, key);
        }
        private native DJCoString getCoStringNative(long _nativeRef, String key);

        @Override
        public DJCoMap getCoMap(String key)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return getCoMapNative(this.nativeRef, key);
        }
        private native DJCoMap getCoMapNative(long _nativeRef, String key);

        @Override
        public DJCoText getCoText(String key)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return getCoTextNative(this.nativeRef, key);
        }
        private native DJCoText getCoTextNative(long _nativeRef, String key);

        @Override
        public void setOnExceptionCallback(DJOnContainerExceptionCallback callback)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Only one callback is held, so a later call presumably replaces the earlier one on
            // the native side; this setter does not add to a list.
            setOnExceptionCallbackNative(this.nativeRef, callback);
        }
        private native void setOnExceptionCallbackNative(long _nativeRef, DJOnContainerExceptionCallback callback);

        @Override
        public boolean isDestroyed()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Reports the native container's state; after destroy on this proxy the assertion
            // fires first when assertions are enabled.
            return isDestroyedNative(this.nativeRef);
        }
        private native boolean isDestroyedNative(long _nativeRef);

        @Override
        public void forceDestroy()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Does not flip the destroyed flag, so destroy or finalize can still release the
            // native reference afterwards.
            forceDestroyNative(this.nativeRef);
        }
        private native void forceDestroyNative(long _nativeRef);
    }
}
