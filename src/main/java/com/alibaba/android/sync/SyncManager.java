/*
 * Exposes a sync engine implemented in native code through an abstract API. Static entry points
 * set a global log handler, create a manager from preference, RPC, monitor and alarm objects, and
 * read one stream's serialized context without any instance. The nested CppProxy implements each
 * instance method by calling a private native method with the native handle it holds. Each proxy
 * owns one nonzero handle, frees it at most once through destroy or finalization, and treats any
 * instance call after that as misuse, which an assertion reports only when assertions are enabled.
 */
package com.alibaba.android.sync;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SyncManager {
    /**
     * 设置全局日志处理
     */
    public static void setGlobalLogHandler(SyncLogLevel level, SyncLogHandler handler) {
        // Static and not tied to any manager instance, so it can be called before
        // createSyncManager; the level and handler go straight to native code.
        CppProxy.setLogHandler(level, handler);
    }

    /**
     * @param preference 传入系统配置选项
     * @param rpc 传入系统使用的RPC远程调用
     * @param monitor 传入埋点监控
     * @param alarm 传入定时器
     * @return syncmanager实例
     */
    public static SyncManager createSyncManager(SyncPreference preference,
                                                SyncRpc rpc,
                                                SyncMonitor monitor,
                                                SyncAlarm alarm) {
        // All four collaborators are handed to native code as Java objects, and the returned
        // instance is built on the native side rather than by a Java constructor.
        return CppProxy.createManager(preference, rpc, monitor, alarm);
    }

    /**
     * 注册同步支持的Topic
     */
    public abstract void setupSupportTopics(ArrayList<SyncTopicPreference> topics);

    /**
     * 注册stream
     * @return syncerr
     */
    public abstract SyncError registerStream(SyncStreamPreference preference);

    /**
     * 查询某个stream的内部状态
     * @return syncContext
     */
    public static byte[] queryStreamSyncContext(String streamId, String streamName, ArrayList<String> topics) {
        // Static, so one stream's context is read by id, name and topic list without a manager;
        // the bytes are whatever serialization native code returns.
        return CppProxy.getStreamSyncContext(streamId, streamName, topics);
    }

    /**
     * 注销某个stream
     * @param streamId stream id
     */
    public abstract void unRegisterStream(String streamId);

    /**
     * 获取整个sync context的序列化
     */
    public abstract byte[] getSyncContext();

    /**
     * 开启同步功能
     * @return syncerr
     */
    public abstract SyncError open();
    /**
     * Unlike open(), returns no SyncError, so a failure while closing cannot reach the caller
     * through a return value.
     */
    public abstract void close();

    /**
     * 运行同步系统
     * @return syncerr
     */
    public abstract SyncError run();

    /**
     * 重置同步系统
     */
    public abstract void reset();

    /**
     * 重置一些topic
     */
    public abstract void resetTopic(ArrayList<String> topics);

    /**
     * Listeners and data handlers are attached per stream id and removed by the same id and
     * object; each of these four calls returns the SyncError produced natively.
     */
    public abstract SyncError addStreamEventListener(String streamId, SyncStreamEventListener listener);
    public abstract SyncError removeStreamEventListener(String streamId, SyncStreamEventListener listener);
    public abstract SyncError addStreamDataHandler(String streamId, SyncStreamDataHandler handler);
    public abstract SyncError removeStreamDataHandler(String streamId, SyncStreamDataHandler handler);
    /**
     * Status values are DISCONNECTED, CONNECTED or AUTHED; nothing on the Java side remembers the
     * previous status.
     */
    public abstract void notifyNetworkStatusChange(SyncNetworkStatus status);


    /**
     * Each method forwards to a native counterpart and passes nativeRef explicitly as the first
     * argument.
     */
    static final class CppProxy extends SyncManager {
        /**
         * The only link to the native object; it is fixed at construction and must not be passed
         * on after nativeDestroy has run.
         */
        private final long nativeRef;
        /**
         * Starts false and becomes true on the first destroy; every forwarding method asserts it
         * is still false.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Rejecting zero here guarantees that every later native call receives a nonzero
            // handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }
        /**
         * Static native entry points need no handle; they back the public static methods of the
         * outer class.
         */
        public static native void setLogHandler(SyncLogLevel logLevel, SyncLogHandler logHandler);
        public static native SyncManager createManager(SyncPreference preference,
                                                       SyncRpc rpc,
                                                       SyncMonitor monitor,
                                                       SyncAlarm alarm);
        public static native byte[] getStreamSyncContext(String streamId,
                                                         String streamName,
                                                         ArrayList<String> topics);

        /**
         * Frees the native object; within this class it is reached only from destroy.
         */
        private native void nativeDestroy(long nativeRef);
        public void destroy() {
            // getAndSet returns the previous flag atomically, so when destroy runs twice
            // (explicitly and then from finalize, or from two threads at once) only the caller
            // that sees false frees the handle, and the other sees true and skips.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        /**
         * Frees the native object when the proxy is garbage-collected without an explicit destroy;
         * after an earlier destroy, this call does nothing.
         */
        protected void finalize() throws java.lang.Throwable {
            destroy();
            super.finalize();
        }


        @Override
        public void setupSupportTopics(ArrayList<SyncTopicPreference> topics) {
            // Assertions are checked only when enabled in the JVM; with them off, a call after
            // destroy goes on to native code with the stored handle.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            setupSupportTopicsNative(this.nativeRef, topics);
        }
        private native void setupSupportTopicsNative(long _nativeRef, ArrayList<SyncTopicPreference> topics);

        @Override
        public SyncError registerStream(SyncStreamPreference SyncStreamPreference) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Returns the SyncError built natively as it is; no Java-side null check is applied.
            return registerStreamNative(this.nativeRef, SyncStreamPreference);
        }
        private native SyncError registerStreamNative(long _nativeRef, SyncStreamPreference topic);

        @Override
        public void unRegisterStream(String streamId) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            unRegisterStreamNative(this.nativeRef, streamId);
        }
        private native void unRegisterStreamNative(long _nativeRef, String streamId);

        @Override
        public byte[] getSyncContext() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Covers the whole engine context, unlike queryStreamSyncContext, which covers a
            // single stream.
            return getSyncContextNative(this.nativeRef);
        }
        private native byte[] getSyncContextNative(long _nativeRef);

        @Override
        public SyncError open() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Nothing on the Java side records whether open succeeded or checks it before run() or
            // close().
            return openNative(this.nativeRef);
        }
        private native SyncError openNative(long _nativeRef);

        @Override
        public void close() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            closeNative(this.nativeRef);
        }
        private native void closeNative(long _nativeRef);

        @Override
        public SyncError run() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return runNative(this.nativeRef);
        }
        private native SyncError runNative(long _nativeRef);

        @Override
        public void reset() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Takes no arguments, unlike resetTopic, which limits the reset to the named topics.
            resetNative(this.nativeRef);
        }
        private native void resetNative(long _nativeRef);

        @Override
        public void resetTopic(ArrayList<String> topics) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The topic list object is handed to native code as is.
            resetTopicNative(this.nativeRef, topics);
        }
        private native void resetTopicNative(long _nativeRef, ArrayList<String> topics);

        @Override
        public SyncError addStreamEventListener(String streamId, SyncStreamEventListener listener) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return addStreamEventListenerNative(this.nativeRef, streamId, listener);
        }
        private native SyncError addStreamEventListenerNative(long _nativeRef,
                                                              String streamId,
                                                              SyncStreamEventListener listener);

        @Override
        public SyncError removeStreamEventListener(String streamId, SyncStreamEventListener listener) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return removeStreamEventListenerNative(this.nativeRef, streamId, listener);
        }
        private native SyncError removeStreamEventListenerNative(long _nativeRef,
                                                                 String streamId,
                                                                 SyncStreamEventListener listener);

        @Override
        public SyncError addStreamDataHandler(String streamId, SyncStreamDataHandler handler) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return addStreamDataHandlerNative(this.nativeRef, streamId, handler);
        }
        private native SyncError addStreamDataHandlerNative(long _nativeRef,
                                                            String streamId,
                                                            SyncStreamDataHandler handler);

        @Override
        public SyncError removeStreamDataHandler(String streamId, SyncStreamDataHandler handler) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return removeStreamDataHandlerNative(this.nativeRef, streamId, handler);
        }
        private native SyncError removeStreamDataHandlerNative(long _nativeRef,
                                                               String streamId,
                                                               SyncStreamDataHandler handler);

        @Override
        public void notifyNetworkStatusChange(SyncNetworkStatus status) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Forwards the status enum object itself rather than its integer value.
            notifyNetworkStatusChangeNative(this.nativeRef, status);
        }
        private native void notifyNetworkStatusChangeNative(long _nativeRef, SyncNetworkStatus status);

    }
}
