/*
 * Java face of a sync manager whose work happens in native code. connect and setLogHandler2 hand
 * their arguments to static native methods of CppProxy, and connect returns whatever manager the
 * native side builds. A CppProxy instance holds the native handle and forwards each abstract
 * operation to a matching private native method, always passing that handle. destroy frees the
 * native object at most once, and finalize calls it as a backstop when the proxy is collected.
 */
package com.alibaba.android.sync;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 设备管理器
 */
public abstract class SyncDeviceManager {

    /**
     * 创建管理器，成功后返回
     */
    public static SyncDeviceManager connect(SyncDevicePreference preference, SyncRpc netAdapter, SyncMonitor monitor, SyncAlarm alarm){
        return CppProxy.createManager(preference, netAdapter, monitor, alarm);
    }

    /**
     * 设置日志
     *
     * @param logLevel 日志等级
     * @param logHandler 日志回调
     *
     */
    public static void setLogHandler2(SyncLogLevel logLevel, SyncLogHandler logHandler){
        // A static call that needs no manager instance; it forwards the level and the handler
        // straight to the native layer.
        CppProxy.setLogHandler(logLevel, logHandler);
    }

    /**
     * The only implementation shown; its constructor is private, so code outside this class cannot
     * construct it directly.
     */
    static final class CppProxy extends SyncDeviceManager {

        /**
         * Opaque handle to the native object; the constructor guarantees it is never zero.
         */
        private final long nativeRef;

        /**
         * Ensures nativeDestroy runs at most once, even if destroy is called explicitly and again
         * from finalize, or from two threads.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef){
            // Rejecting zero ensures every proxy carries a usable handle for the native calls.
            if (nativeRef == 0) {throw new RuntimeException("nativeRef is zero");}
            this.nativeRef = nativeRef;
        }

        public void destroy(){
            // getAndSet returns the previous value, so only the first caller sees false and
            // releases the native object.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) {this.nativeDestroy(this.nativeRef);}
        }

        @Override
        protected void finalize() throws Throwable{
            // Frees the native object when the collector finalizes the proxy; if destroy already
            // ran, this call does nothing.
            destroy();
            super.finalize();
        }

        @Override
        public void setupSupportTopics(ArrayList<String> topics){
            // The destroyed check is an assert, so it is evaluated only when assertions are
            // enabled.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            this.setupSupportTopicsNative(this.nativeRef, topics);
        }

        @Override
        public SyncError open(){
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return this.openNative(this.nativeRef);
        }

        @Override
        public void close(){
            assert !this.destroyed.get() : "trying to use a destroyed object";
            this.closeNative(this.nativeRef);
        }

        @Override
        public SyncError addStreamDataHandler(String streamId, SyncStreamDataHandler handler){
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return this.addStreamDataHandlerNative(this.nativeRef, streamId, handler);
        }

        @Override
        public SyncError removeStreamDataHandler(String streamId, SyncStreamDataHandler handler){
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return this.removeStreamDataHandlerNative(this.nativeRef, streamId, handler);
        }

        /**
         * Static native factory; the returned manager is created on the native side.
         */
        public native static SyncDeviceManager createManager(SyncDevicePreference preference, SyncRpc netAdapter, SyncMonitor monitor, SyncAlarm alarm);

        public native static void setLogHandler(SyncLogLevel logLevel, SyncLogHandler logHandler);

        /**
         * Frees the native object behind ref; destroy guarantees it is called at most once.
         */
        private native void nativeDestroy(long ref);

        private native void setupSupportTopicsNative(long ref, ArrayList<String> topics);

        private native SyncError openNative(long ref);

        private native void closeNative(long ref);

        private native SyncError addStreamDataHandlerNative(long ref, String streamId, SyncStreamDataHandler handler);

        private native SyncError removeStreamDataHandlerNative(long ref, String streamId, SyncStreamDataHandler handler);
    }

    /*************************************
     * 配置topic
     *
     * @param topics 数据topic列表
     ************************************/
    public abstract void setupSupportTopics(ArrayList<String> topics);

    /*************************************
     * 开始同步
     ************************************/
    public abstract SyncError open();

    /*************************************
     * 停止同步
     ************************************/
    public abstract void close();

    /*************************************
     * 添加流数据回调
     *
     * @param streamId 流唯一Id
     * @param handler 流数据回调函数
     ************************************/
    public abstract SyncError addStreamDataHandler(String streamId, SyncStreamDataHandler handler);

    /*************************************
     * 删除流数据回调
     *
     * @param streamId 流唯一Id
     * @param handler 流数据回调函数
     ************************************/
    public abstract SyncError removeStreamDataHandler(String streamId, SyncStreamDataHandler handler);
}
