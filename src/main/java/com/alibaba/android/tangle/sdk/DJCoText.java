/*
 * Declares shared editable text and its only concrete form here, CppProxy, which hands each edit
 * or query with its native handle to a native method. Edits are position-based: insert takes a
 * start index and content, and delete takes a start index and a count. The full text is read back
 * through getText. The proxy requires a nonzero handle, releases its native object at most once
 * through destroy or finalization, and checks for use after destroy only through assertions.
 */
package com.alibaba.android.tangle.sdk;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * CO富文本类型，每个CO对象都有唯一key。
 */
public abstract class DJCoText {
    /**
     * 从指定位置处插入指定文本对应的字符串
     * @param startIndex startIndex为指定位置
     * @param content 插入的文本内容
     */
    public abstract void insert(int startIndex, String content);

    /**
     * 从指定位置处开始到指定长度的文本删除
     * @param startIndex startIndex为指定位置的起始点
     * @param count 删除的文本长度
     */
    public abstract void delete(int startIndex, int count);

    public abstract String getText();

    public abstract void addEventListener(DJOnCoTextValueChangedEventListener listener);

    public abstract String getUniqueKey();

    public abstract void removeEventListener(DJOnCoTextValueChangedEventListener listener);

    public abstract DJCdsHandle getHandle();

    public abstract String getPayload();

    public abstract void clearAllListeners();

    static final class CppProxy extends DJCoText
    {
        /**
         * Native handle fixed at construction and passed first to every native call.
         */
        private final long nativeRef;
        /**
         * Ensures nativeDestroy runs no more than once, whichever of destroy or finalize comes
         * first.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is refused with a RuntimeException.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy() {
            // Only the first call sees the old value false and releases the native object.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        /**
         * Releases the native object during garbage collection when destroy was never called.
         */
        protected void finalize() throws Throwable {
            destroy();
            super.finalize();
        }
        private native void nativeDestroy(long _nativeRef);

        @Override
        public void insert(int startIndex, String content)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // startIndex and content are not checked in Java, so negative indices, indices past
            // the end and null content all reach native code unchanged.
            insertNative(this.nativeRef, startIndex, content);
        }
        private native void insertNative(long _nativeRef, int startIndex, String content);

        @Override
        public void delete(int startIndex, int count)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // startIndex and count are passed unchanged; any range handling, for example a count
            // running past the end, happens natively.
            deleteNative(this.nativeRef, startIndex, count);
        }
        private native void deleteNative(long _nativeRef, int startIndex, int count);

        @Override
        public String getText()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The text is fetched from native code on each call, so two calls can differ if edits
            // happen in between.
            return getTextNative(this.nativeRef);
        }
        private native String getTextNative(long _nativeRef);

        @Override
        public String getUniqueKey()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return getUniqueKeyNative(this.nativeRef);
        }
        private native String getUniqueKeyNative(long _nativeRef);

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
        public void addEventListener(DJOnCoTextValueChangedEventListener listener)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            addEventListenerNative(this.nativeRef, listener);
        }
        private native void addEventListenerNative(long _nativeRef, DJOnCoTextValueChangedEventListener listener);

        @Override
        public void removeEventListener(DJOnCoTextValueChangedEventListener listener)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            removeEventListenerNative(this.nativeRef, listener);
        }
        private native void removeEventListenerNative(long _nativeRef, DJOnCoTextValueChangedEventListener listener);

        @Override
        public void clearAllListeners()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Drops all listeners at once, with no need to hold each listener object.
            clearAllListenersNative(this.nativeRef);
        }
        private native void clearAllListenersNative(long _nativeRef);
    }
}
