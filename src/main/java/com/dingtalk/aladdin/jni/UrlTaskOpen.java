/*
 * Represents one URL request as three parts held on the native side: a task id, an HttpRequestOpen
 * and a UrlTaskContextOpen with channel and timeout. CppProxy keeps only a native handle and a
 * destroyed flag; each getter and setter forwards to a matching native method, so every access
 * crosses into native code. Callers must finish with the proxy before destroy, which releases the
 * handle once, whether called directly or from finalize.
 */
package com.dingtalk.aladdin.jni;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 对外开放的单个URL请求
 */
public abstract class UrlTaskOpen {
    public abstract String getTaskId();

    /**
     * @param taskId 请求的taskId
     */
    public abstract void setTaskId(String taskId);

    public abstract HttpRequestOpen getHttpRequest();

    /**
     * @param httpRequest HTTP请求
     */
    public abstract void setHttpRequest(HttpRequestOpen httpRequest);

    public abstract UrlTaskContextOpen getUrlTaskContext();

    /**
     * @param urlTaskContext URL请求上下文
     */
    public abstract void setUrlTaskContext(UrlTaskContextOpen urlTaskContext);

    static final class CppProxy extends UrlTaskOpen
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is refused, keeping every delegate's handle nonzero.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void destroy()
        {
            // getAndSet lets exactly one call, the first, reach nativeDestroy, so an explicit
            // destroy followed by finalize frees once.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        @Override
        protected void finalize() throws java.lang.Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public String getTaskId()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return taskIdNative(this.nativeRef);
        }
        private native String taskIdNative(long _nativeRef);

        @Override
        public void setTaskId(String taskId)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            setTaskIdNative(this.nativeRef, taskId);
        }
        private native void setTaskIdNative(long _nativeRef, String taskId);

        @Override
        public HttpRequestOpen getHttpRequest()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return httpRequestNative(this.nativeRef);
        }
        private native HttpRequestOpen httpRequestNative(long _nativeRef);

        @Override
        public void setHttpRequest(HttpRequestOpen httpRequest)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            setHttpRequestNative(this.nativeRef, httpRequest);
        }
        private native void setHttpRequestNative(long _nativeRef, HttpRequestOpen httpRequest);

        @Override
        public UrlTaskContextOpen getUrlTaskContext()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The returned context object comes from the native method; a UrlTaskContextOpen built
            // with its no-arg constructor would hold KMULTICHANNELDEFAULT and 30000 ms.
            return urlTaskContextNative(this.nativeRef);
        }
        private native UrlTaskContextOpen urlTaskContextNative(long _nativeRef);

        @Override
        public void setUrlTaskContext(UrlTaskContextOpen urlTaskContext)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The context is passed unchanged; its public fields are not validated here, so a null
            // channelType set directly on the object reaches native code as is.
            setUrlTaskContextNative(this.nativeRef, urlTaskContext);
        }
        private native void setUrlTaskContextNative(long _nativeRef, UrlTaskContextOpen urlTaskContext);
    }
}
