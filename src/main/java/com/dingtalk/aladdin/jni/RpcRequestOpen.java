/*
 * Models an RPC request as a start line, a URI, a string body and a set of headers, where the
 * header API offers both single-value access and, through getHeaderValues, several values under
 * one name. Every read and write in CppProxy goes straight to a native method with the stored
 * handle, so the Java object keeps no copy of any field. The handle must stay alive until destroy,
 * which frees it once; each delegate asserts the proxy is not destroyed.
 */
package com.dingtalk.aladdin.jni;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * RPC请求
 */
public abstract class RpcRequestOpen {
    /**
     * 获取uri
     *
     * @return uri
     */
    public abstract String getUri();

    /**
     * 设置uri
     *
     * @param uri uri
     */
    public abstract void setUri(String uri);

    /**
     * 获取RPC请求起始行
     *
     * @return RPC请求起始行
     */
    public abstract String getStartline();

    /**
     * 设置RPC请求起始行
     *
     * @param startline RPC请求起始行
     */
    public abstract void setStartline(String startline);

    /**
     * 获取RPC请求body
     *
     * @return body
     */
    public abstract String getBody();

    /**
     * 设置请求body
     *
     * @param body body
     */
    public abstract void setBody(String body);

    /**
     * 判断是否包含Header
     *
     * @param name header名字
     * @return true/false
     */
    public abstract boolean containsHeader(String name);

    /**
     * 获取某个header值
     *
     * @param name header名字
     * @return header值
     */
    public abstract String getHeader(String name);

    /**
     * 添加header
     *
     * @param name  header名字
     * @param value header值
     */
    public abstract void addHeader(String name, String value);

    /**
     * 设置header
     *
     * @param name  header名字
     * @param value header值
     */
    public abstract void setHeader(String name, String value);

    /**
     * 删除某个header
     *
     * @param name header名字
     */
    public abstract void removeHeader(String name);

    /**
     * 获取所有header名字
     *
     * @return 所有header名字
     */
    public abstract HashSet<String> getHeaderNames();

    /**
     * 获取某个header的所有值
     *
     * @param name header名字
     * @return header的所有值
     */
    public abstract ArrayList<String> getHeaderValues(String name);

    /**
     * 获取所有header信息
     *
     * @return 所有header信息
     */
    public abstract HashMap<String, String> getHeaders();

    /**
     * 设置Header
     *
     * @param headers headers
     */
    public abstract void setHeaders(HashMap<String, String> headers);

    static final class CppProxy extends RpcRequestOpen
    {
        /**
         * Handle to the native request; final and checked nonzero at construction, it is passed as
         * the first argument of every native call.
         */
        private final long nativeRef;
        /**
         * Shared by destroy and every delegate: true from the first destroy onward.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Guards the invariant the delegates depend on: a proxy never wraps a zero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void destroy()
        {
            // getAndSet returns the old flag, so exactly the first call frees native memory; a
            // second call, or the later finalize, skips nativeDestroy and cannot free twice.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        @Override
        protected void finalize() throws java.lang.Throwable
        {
            // Releases the handle when the garbage collector reclaims a proxy nobody destroyed;
            // because destroy is idempotent, this is harmless after an explicit destroy.
            destroy();
            super.finalize();
        }

        @Override
        public String getUri()
        {
            // This check runs only with assertions enabled; without -ea the call goes straight to
            // the native method.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return uriNative(this.nativeRef);
        }
        private native String uriNative(long _nativeRef);

        @Override
        public void setUri(String uri)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The string is handed to native code as is; no null or format check happens on the
            // Java side.
            setUriNative(this.nativeRef, uri);
        }
        private native void setUriNative(long _nativeRef, String uri);

        @Override
        public String getStartline()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return startlineNative(this.nativeRef);
        }
        private native String startlineNative(long _nativeRef);

        @Override
        public void setStartline(String startline)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            setStartlineNative(this.nativeRef, startline);
        }
        private native void setStartlineNative(long _nativeRef, String startline);

        @Override
        public String getBody()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return bodyNative(this.nativeRef);
        }
        private native String bodyNative(long _nativeRef);

        @Override
        public void setBody(String body)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            setBodyNative(this.nativeRef, body);
        }
        private native void setBodyNative(long _nativeRef, String body);

        @Override
        public boolean containsHeader(String name)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Header lookup by name is resolved in native code; the Java side applies no case
            // folding or trimming to the name.
            return containsHeaderNative(this.nativeRef, name);
        }
        private native boolean containsHeaderNative(long _nativeRef, String name);

        @Override
        public String getHeader(String name)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return getHeaderNative(this.nativeRef, name);
        }
        private native String getHeaderNative(long _nativeRef, String name);

        @Override
        public void addHeader(String name, String value)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Both addHeader and setHeader forward name and value unchanged, each to its own
            // native method; the Java side draws no distinction between them.
            addHeaderNative(this.nativeRef, name, value);
        }
        private native void addHeaderNative(long _nativeRef, String name, String value);

        @Override
        public void setHeader(String name, String value)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            setHeaderNative(this.nativeRef, name, value);
        }
        private native void setHeaderNative(long _nativeRef, String name, String value);

        @Override
        public void removeHeader(String name)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            removeHeaderNative(this.nativeRef, name);
        }
        private native void removeHeaderNative(long _nativeRef, String name);

        @Override
        public HashSet<String> getHeaderNames()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // A HashSet holds each name once, so a name carrying several values appears a single
            // time here; its values come from getHeaderValues.
            return getHeaderNamesNative(this.nativeRef);
        }
        private native HashSet<String> getHeaderNamesNative(long _nativeRef);

        @Override
        public ArrayList<String> getHeaderValues(String name)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The list type allows more than one value per name, unlike getHeader, which returns a
            // single String.
            return getHeaderValuesNative(this.nativeRef, name);
        }
        private native ArrayList<String> getHeaderValuesNative(long _nativeRef, String name);

        @Override
        public HashMap<String,String> getHeaders()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // A HashMap maps each name to one String, so a name with several values cannot show
            // all of them here; use getHeaderValues for those.
            return headersNative(this.nativeRef);
        }
        private native HashMap<String,String> headersNative(long _nativeRef);

        @Override
        public void setHeaders(HashMap<String,String> headers)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The HashMap argument carries at most one value per name, so several values for one
            // name cannot be set through this call.
            setHeadersNative(this.nativeRef, headers);
        }
        private native void setHeadersNative(long _nativeRef, HashMap<String,String> headers);
    }
}
