/*
 * Declares one service call that takes a RealPersonAuthInitRequest and hands back a
 * RealPersonAuthInitResponse through a RequestHandler callback.
 */
package com.alibaba.android.dingtalk.alipayinterface.idl;

import com.selrovel.idl.AppName;
import com.selrovel.idl.client.RequestHandler;
import com.selrovel.idl.service.SClient;

@AppName("DD")
public interface AlipayCertifyIService extends SClient {
    /**
     * 初始化实人认证
     */
    void initRealPersonAuthentication(RealPersonAuthInitRequest request, RequestHandler<RealPersonAuthInitResponse> callback);
}
