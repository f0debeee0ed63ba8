/*
 * Drives a long-lived connection that is implemented natively. A caller registers a delegate,
 * connects with a configuration, writes requests and acks, and may close or reset; status, link
 * info, link id and the active configuration can be read back. getInstance returns a CppProxy from
 * a native factory. Each method passes the proxy's native handle plus its arguments to a matching
 * native method. release frees the native object once, with finalize as a fallback.
 */
package com.dingtalk.quic.longlink;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class QuicLongLinkOpen {
    public static QuicLongLinkOpen getInstance() {
        return CppProxy.getQuicLongLink();
    }

    //设置代理
    public abstract void setDelegate(QuicLongLinkDelegateOpen delegate);

    //发起连接，需要传入配置
    public abstract void connect(QuicLongLinkConfigurationOpen config);

    //主动关闭连接
    public abstract void close();

    //重置连接
    public abstract void reset();

    //发送数据
    public abstract void writeRequest(byte[] request, long maxRetryTime);

    //发送数据，传入优先级
    public abstract void writeRequestWithPriority(byte[] request, long maxRetryTime, RequestPriorityOpen priority);

    //发送ack信号
    public abstract void writeAck(String uuid, byte[] ack, long maxRetryTime);

    //获取连接状态，状态分为未连接，连接中， 连接失败，连接正常，连接中断
    public abstract QuicConnectionStatusOpen getStatus();

    //获取链接信息
    public abstract String getLinkInfo();

    //获取链接id
    public abstract String getLinkId();

    //获取连接配置
    public abstract QuicLongLinkConfigurationOpen getConnectionConfig();

    static final class CppProxy extends QuicLongLinkOpen
    {
        /**
         * Native handle sent with every call; the constructor rejects zero.
         */
        private final long nativeRef;
        /**
         * Flag that lets release destroy the native object only once.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle fails construction at once, instead of being forwarded to native code
            // later.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void release()
        {
            // Only the caller that flips the flag from false to true reaches nativeDestroy; later
            // calls do nothing.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }

        /**
         * Fallback cleanup when release was never called; it does nothing if release already ran.
         */
        protected void finalize() throws Throwable
        {
            release();
            super.finalize();
        }
        public void setDelegate(QuicLongLinkDelegateOpen delegate)
        {
            // Checked only when assertions are enabled; every method below repeats this guard.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The delegate object is handed to native code as is, and native code decides when to
            // call it.
            setDelegateNative(this.nativeRef, delegate);
        }
        private native void setDelegateNative(long _nativeRef, QuicLongLinkDelegateOpen delegate);

        public void connect(QuicLongLinkConfigurationOpen config)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The configuration argument is itself a proxy of QuicLongLinkConfigurationOpen and
            // crosses into native code as an object.
            connectNative(this.nativeRef, config);
        }
        private native void connectNative(long _nativeRef, QuicLongLinkConfigurationOpen config);

        public void close()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            closeNative(this.nativeRef);
        }
        private native void closeNative(long _nativeRef);

        public void reset()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            resetNative(this.nativeRef);
        }
        private native void resetNative(long _nativeRef);

        public void writeRequest(byte[] request, long maxRetryTime)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // request bytes and maxRetryTime pass through unchanged; this variant sends no
            // priority.
            writeRequestNative(this.nativeRef, request, maxRetryTime);
        }
        private native void writeRequestNative(long _nativeRef, byte[] request, long maxRetryTime);

        public void writeRequestWithPriority(byte[] request, long maxRetryTime, RequestPriorityOpen priority)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Goes to writeRequest1Native, the native entry that also receives the priority
            // constant.
            writeRequest1Native(this.nativeRef, request, maxRetryTime, priority);
        }
        private native void writeRequest1Native(long _nativeRef, byte[] request, long maxRetryTime, RequestPriorityOpen priority);

        public void writeAck(String uuid, byte[] ack, long maxRetryTime)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The uuid string travels with the ack bytes in the same native call.
            writeAckNative(this.nativeRef, uuid, ack, maxRetryTime);
        }
        private native void writeAckNative(long _nativeRef, String uuid, byte[] ack, long maxRetryTime);

        public QuicConnectionStatusOpen getStatus()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The native side returns the enum constant directly; forValue is not used on this
            // path.
            return statusNative(this.nativeRef);
        }
        private native QuicConnectionStatusOpen statusNative(long _nativeRef);

        public String getLinkInfo()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return linkInfoNative(this.nativeRef);
        }
        private native String linkInfoNative(long _nativeRef);

        public String getLinkId()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return linkIdNative(this.nativeRef);
        }
        private native String linkIdNative(long _nativeRef);

        public QuicLongLinkConfigurationOpen getConnectionConfig()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Returns the configuration as a QuicLongLinkConfigurationOpen object that comes from
            // native code.
            return connectionConfigNative(this.nativeRef);
        }
        private native QuicLongLinkConfigurationOpen connectionConfigNative(long _nativeRef);

        /**
         * Static native factory behind getInstance.
         */
        public static native QuicLongLinkOpen getQuicLongLink();

        private native void nativeDestroy(long nativeRef);
    }
}
