package com.alibaba.android.dingtalkbase.net;

import com.selrovel.idl.service.ResultError;
import com.selrovel.protocol.core.Request;

/**
 * 网络层拦截器
 */
public interface NetInterceptor {

    /**
     * RPC 请求成功返回时回调
     */
    void onRpcResult(Request.Builder builder, Object[] args, Object result);

    /**
     * RPC 请求失败时回调
     */
    void onRpcError(Request.Builder builder, Object[] args, ResultError error, Throwable throwable);


    /**
     * 收到了PUSH消息
     * @param subKey push的次级键
     * @param obj    下行的push消息
     */
    void onPush(String subKey, Object obj);
}
