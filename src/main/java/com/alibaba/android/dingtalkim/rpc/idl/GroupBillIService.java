package com.alibaba.android.dingtalkim.rpc.idl;

import com.selrovel.idl.client.RequestHandler;

/** The server's group bills (group collections): a group's switch for receiving payments. */
public interface GroupBillIService {

    /** switchStr "1" turns receiving off in the group, "0" turns it on. */
    void updateGroupBillSwitch(String cid, String switchStr, RequestHandler<Void> handler);
}
