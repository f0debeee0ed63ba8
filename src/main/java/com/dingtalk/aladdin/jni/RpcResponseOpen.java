/*
 * Models an RPC response: an integer code, a local error result from the channel layer, a start
 * line, a string body and headers with the same single- and multi-value access as the request
 * type. The code is a raw int; ResponseCodeOpen.forValue turns 0, 1 and 2 into KSUCCESS, KTIMEOUT
 * and KFAILED. CppProxy holds a native handle and forwards every accessor to a native method,
 * caching nothing in Java; destroy frees the handle once and every delegate asserts it has not
 * happened yet.
 */
package com.dingtalk.aladdin.jni;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * RPC请求回包
 */
public abstract class RpcResponseOpen {
    /**
     * 获取回包code
     *
     * @return 回包code
     */
    public abstract int getCode();

    /**
     * 直接设置code
     *
     * @param code 通道层code
     * @see #getCode()
     * @see ResponseCodeOpen
     */
    public abstract void setCode(int code);

    /**
     * 获取通道层错误
     *
     * @return 通道层错误
     */
    public abstract ErrorResultOpen getLocalErrorResult();

    /**
     * 设置通道层错误结果
     *
     * @param errorResult 通道层错误
     */
    public abstract void setLocalErrorResult(ErrorResultOpen errorResult);

    /**
     * 获取RPC回包起始行
     *
     * @return RPC回包起始行
     */
    public abstract String getStartline();

    /**
     * 设置RPC回包起始行
     *
     * @param startline RPC回包起始行
     */
    public abstract void setStartline(String startline);

    /**
     * 获取RPC回包body
     *
     * @return body
     */
    public abstract String getBody();

    /**
     * 设置回包body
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

    static final class CppProxy extends RpcResponseOpen
    {
        /**
         * Nonzero native handle, fixed for the proxy's life and passed to every native method.
         */
        private final long nativeRef;
        /**
         * Flips to true on the first destroy; the delegates assert on it before touching the
         * handle.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Failing fast here means no delegate ever forwards a zero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void destroy()
        {
            // Only the caller that swaps false to true calls nativeDestroy, so concurrent or
            // repeated destroy calls free the native object once.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        @Override
        protected void finalize() throws java.lang.Throwable
        {
            // Covers proxies that were never destroyed explicitly; after an explicit destroy the
            // flag makes this call a no-op.
            destroy();
            super.finalize();
        }

        @Override
        public int getCode()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The raw int is returned without mapping; ResponseCodeOpen.forValue(2) gives KFAILED,
            // and a value outside 0 to 2, such as 5, gives null because the lookup map has no
            // entry for it.
            return codeNative(this.nativeRef);
        }
        private native int codeNative(long _nativeRef);

        @Override
        public void setCode(int code_num)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Any int is accepted and forwarded, including ones with no ResponseCodeOpen constant;
            // callers using the enum pass getValue(), e.g. KTIMEOUT.getValue() is 1.
            setCodeNative(this.nativeRef, code_num);
        }
        private native void setCodeNative(long _nativeRef, int code_num);

        @Override
        public ErrorResultOpen getLocalErrorResult()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Returns the channel-layer error object from the native method; the Java side neither
            // builds nor inspects it.
            return localErrorResultNative(this.nativeRef);
        }
        private native ErrorResultOpen localErrorResultNative(long _nativeRef);

        @Override
        public void setLocalErrorResult(ErrorResultOpen errorResult)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The error result is passed through unchanged; no null check is made before the
            // native call.
            setLocalErrorResultNative(this.nativeRef, errorResult);
        }
        private native void setLocalErrorResultNative(long _nativeRef, ErrorResultOpen errorResult);

        @Override
        public String getStartline()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The guard is active only with -ea; otherwise this line is skipped entirely.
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
            // The body travels as a String in both directions, through bodyNative here and
            // setBodyNative below.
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
        public boolean containsHeader(String header)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Name matching for containsHeader, getHeader and removeHeader happens in native code;
            // the proxy passes the name as given.
            return containsHeaderNative(this.nativeRef, header);
        }
        private native boolean containsHeaderNative(long _nativeRef, String header);

        @Override
        public String getHeader(String header)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return getHeaderNative(this.nativeRef, header);
        }
        private native String getHeaderNative(long _nativeRef, String header);

        @Override
        public void addHeader(String header, String value)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // addHeader and setHeader differ only in which native method they call; the proxy
            // treats both the same way.
            addHeaderNative(this.nativeRef, header, value);
        }
        private native void addHeaderNative(long _nativeRef, String header, String value);

        @Override
        public void setHeader(String header, String value)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            setHeaderNative(this.nativeRef, header, value);
        }
        private native void setHeaderNative(long _nativeRef, String header, String value);

        @Override
        public void removeHeader(String header)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            removeHeaderNative(this.nativeRef, header);
        }
        private native void removeHeaderNative(long _nativeRef, String header);

        @Override
        public HashSet<String> getHeaderNames()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // As a HashSet, the result lists each header name once, even when getHeaderValues
            // returns several values for it.
            return getHeaderNamesNative(this.nativeRef);
        }
        private native HashSet<String> getHeaderNamesNative(long _nativeRef);

        @Override
        public ArrayList<String> getHeaderValues(String header)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The ArrayList return type is what allows several values under one name, which
            // getHeader, returning a single String, cannot express.
            return getHeaderValuesNative(this.nativeRef, header);
        }
        private native ArrayList<String> getHeaderValuesNative(long _nativeRef, String header);

        @Override
        public HashMap<String,String> getHeaders()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The map holds one String per name, so a multi-valued header can show only one value
            // here.
            return headersNative(this.nativeRef);
        }
        private native HashMap<String,String> headersNative(long _nativeRef);

        @Override
        public void setHeaders(HashMap<String,String> headers)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Since the argument is a HashMap, each name can be given only one value through this
            // call.
            setHeadersNative(this.nativeRef, headers);
        }
        private native void setHeadersNative(long _nativeRef, HashMap<String,String> headers);
    }
}
