package com.dingtalk.aladdin.jni;

/**
 * 业务层提供的处理回调
 */
public interface RpcServiceInterfaceOpen {
    /**
     * 处理请求
     *
     * @param request 请求内容
     * @param rpcContext RPC上下文
     */
    void handleRequest(RpcRequestOpen request, RpcContextOpen rpcContext);

    /**
     * 处理响应
     *
     * @param response 响应内容
     */
    void handleResponse(RpcResponseOpen response);
}
