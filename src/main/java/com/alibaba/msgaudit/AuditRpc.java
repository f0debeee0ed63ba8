/*
 * Transport hook that sends a request body and reports the reply through the given listener.
 */
package com.alibaba.msgaudit;

public interface AuditRpc {
    /**RPC请求*/
    void send(byte[] body, AuditRpcListener listener);
}
