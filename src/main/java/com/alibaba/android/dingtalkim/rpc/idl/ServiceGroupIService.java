package com.alibaba.android.dingtalkim.rpc.idl;

import com.selrovel.idl.client.RequestHandler;

/** The server's service groups (customer-service groups upgraded from ordinary ones). */
public interface ServiceGroupIService {

    /** Whether the group may be upgraded to a service group. */
    void checkCanBeUpgrade(String cid, RequestHandler<Boolean> handler);
}
