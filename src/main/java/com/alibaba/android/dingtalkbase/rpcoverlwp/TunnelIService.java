package com.alibaba.android.dingtalkbase.rpcoverlwp;

import com.selrovel.idl.AppName;
import com.selrovel.idl.client.RequestHandler;
import com.selrovel.idl.service.SClient;

/** Tunnels an mtop call over the LWP link: the request is the mtop JSON, the reply its JSON text. */
@AppName("DD")
public interface TunnelIService extends SClient {
    void mtop(String request, RequestHandler<String> callback);
}
