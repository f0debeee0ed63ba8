/*
 * Declares typed RPC requests whose responses are converted to the given class, plus a way to set
 * request headers.
 */
package com.alibaba.taurus.im.base;

import com.alibaba.taurus.im.base.listener.OnRpcResponseListener;
import com.alibaba.taurus.im.base.listener.OnRpcResponseWithCodeListener;
import com.alibaba.taurus.im.base.model.rpc.RpcRequestCondition;

import java.util.HashMap;

public interface IMRpcService {
    /**
     * This overload is deprecated; requestRpcWithCode delivers the same typed response through a
     * listener that also receives a code.
     */
    @Deprecated
    <T> void requestRpc(RpcRequestCondition condition, Class<T> tClass, OnRpcResponseListener<T> listener);
    <T> void requestRpcWithCode(RpcRequestCondition condition, Class<T> tClass, OnRpcResponseWithCodeListener<T> listener);
    void setRpcHeaders(HashMap<String, String> headers);
}
