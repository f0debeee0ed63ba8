/*
 * Exposes the host, port, channel strategy and identifier of a connection configuration whose
 * state lives in native code. getInstance returns a CppProxy from a native factory. Each getter
 * and setter forwards to a native method together with the proxy's native handle. The proxy frees
 * its native object at most once, through release or, failing that, finalization.
 */
package com.dingtalk.quic.longlink;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class QuicLongLinkConfigurationOpen {
    public static QuicLongLinkConfigurationOpen getInstance() {
        return CppProxy.getQuicLongLinkConfiguration();
    }

    //设置域名
    public abstract void setHost(String host);

    //获取域名
    public abstract String getHost();

    //设置端口
    public abstract void setPort(int port);

    //获取端口
    public abstract int getPort();

    //设置底层连接策略
    public abstract void setChannelType(MultiChannelTypeOpen channelType);

    //获取底层连接策略
    public abstract MultiChannelTypeOpen getChannelType();

    //获取唯一标识
    public abstract String getIdentifier();

    static final class CppProxy extends QuicLongLinkConfigurationOpen
    {
        /**
         * Opaque handle passed as the first argument of every native call; the constructor makes
         * sure it is never zero.
         */
        private final long nativeRef;
        /**
         * Becomes true only once, inside release, so the native object is destroyed at most once
         * even when release and finalize race.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Rejects a zero handle, so no proxy can exist without a native counterpart.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void release()
        {
            // getAndSet does the check and the flag update as one atomic step, so only the first
            // caller reaches nativeDestroy.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }

        /**
         * Frees the native object during garbage collection if release was never called; after an
         * earlier release this is a no-op.
         */
        protected void finalize() throws Throwable
        {
            release();
            super.finalize();
        }
        public void setHost(String host)
        {
            // This guard runs only when the JVM has assertions enabled; it is the same in every
            // forwarding method below.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            setHostNative(this.nativeRef, host);
        }
        private native void setHostNative(long _nativeRef, String host);

        public String getHost()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return hostNative(this.nativeRef);
        }
        private native String hostNative(long _nativeRef);

        public void setPort(int port)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            setPortNative(this.nativeRef, port);
        }
        private native void setPortNative(long _nativeRef, int port);

        public int getPort()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return portNative(this.nativeRef);
        }
        private native int portNative(long _nativeRef);

        public void setChannelType(MultiChannelTypeOpen channelType)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The enum constant itself crosses into native code, not its integer value.
            setChannelTypeNative(this.nativeRef, channelType);
        }
        private native void setChannelTypeNative(long _nativeRef, MultiChannelTypeOpen channelType);

        public MultiChannelTypeOpen getChannelType()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return channelTypeNative(this.nativeRef);
        }
        private native MultiChannelTypeOpen channelTypeNative(long _nativeRef);

        public String getIdentifier()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return calcIdentiferNative(this.nativeRef);
        }
        private native String calcIdentiferNative(long _nativeRef);

        /**
         * Static native factory behind getInstance; native code decides whether each call yields a
         * new object or a shared one.
         */
        public static native QuicLongLinkConfigurationOpen getQuicLongLinkConfiguration();

        private native void nativeDestroy(long nativeRef);
    }
}
