/*
 * Completion callback passed to EpSecurityExtension.initSdk, with no data on either success or
 * failure.
 */
package com.alibaba.taurus.dingtalk.openapi.security.handler;

public interface SecurityHandler {
    void onSuccess();

    void onFailure();
}
