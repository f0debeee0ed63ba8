/*
 * Receives pushed messages for a stream. SyncRpc.registerPushListener hands one listener per
 * stream id to the RPC layer, and dispatchPush is the entry point for a received push, carrying
 * the stream id, its sync data, the topic, an ack callback and a map of diff results. The nested
 * CppProxy forwards that call to native code under its handle and frees the handle at most once,
 * through destroy or finalization.
 */
package com.alibaba.android.sync;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SyncPushListener {
    public abstract  void dispatchPush(String streamId, byte[] streamSyncData,
                                       String topic, SyncPushAck ack, HashMap<String, String> diffRet);


    static final class CppProxy extends SyncPushListener {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void destroy() {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable {
            destroy();
            super.finalize();
        }


        @Override
        public void dispatchPush(String streamId, byte[] streamSyncData,
                                 String topic, SyncPushAck ack, HashMap<String, String> diffRet) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The Java name dispatchPush maps to onRecvPushNative, and all five arguments,
            // including the ack callback, are passed on without change.
            onRecvPushNative(this.nativeRef, streamId, streamSyncData, topic, ack, diffRet);
        }
        private native void onRecvPushNative(long _nativeRef, String streamId, byte[] streamSyncData,
                                             String topic, SyncPushAck ack, HashMap<String, String> diffRet);
    }
}
