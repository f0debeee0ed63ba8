package com.alibaba.android.dingtalkim.rpc.idl;

import com.alibaba.android.dingtalkim.rpc.idl.model.CoopGroupCheckMembersModel;
import com.alibaba.wukong.idl.im.models.CoopGroupAddMembersRequestModel;
import com.selrovel.idl.client.RequestHandler;

import java.util.List;

/** The server's cooperation groups (groups shared by several orgs): checking and adding members. */
public interface CoopGroupIService {

    void checkMembers(String cid, List<Long> uids, RequestHandler<CoopGroupCheckMembersModel> handler);

    void addMembers(CoopGroupAddMembersRequestModel request, RequestHandler<Void> handler);
}
