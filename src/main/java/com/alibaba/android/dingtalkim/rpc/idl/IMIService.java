package com.alibaba.android.dingtalkim.rpc.idl;

import com.alibaba.android.dingtalkim.models.idl.AddMemberParam;
import com.alibaba.android.dingtalkim.models.idl.ProcessUnclaimedAccountReqModel;
import com.alibaba.android.dingtalkim.models.idl.ProcessUnclaimedAccountRspModel;
import com.selrovel.idl.client.RequestHandler;

/** The server's IM member requests: claim staff accounts for a group, and add members to a group. */
public interface IMIService {

    void processUnclaimedAccount(ProcessUnclaimedAccountReqModel model, RequestHandler<ProcessUnclaimedAccountRspModel> handler);

    void addMember(AddMemberParam param, RequestHandler<Void> handler);
}
