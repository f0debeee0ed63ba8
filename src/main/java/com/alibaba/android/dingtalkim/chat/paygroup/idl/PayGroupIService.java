package com.alibaba.android.dingtalkim.chat.paygroup.idl;

import com.alibaba.android.dingtalkim.chat.paygroup.idl.models.EntryGroupModel;
import com.alibaba.android.dingtalkim.chat.paygroup.idl.models.SharePayGroupJoinLinkReqModel;
import com.alibaba.android.dingtalkim.chat.paygroup.idl.models.SharePayGroupJoinLinkRspModel;
import com.selrovel.idl.client.RequestHandler;

/** The server's paid-group calls: share a group's join link, and read how a group is entered. */
public interface PayGroupIService {

    void sharePayGroupJoinLink(SharePayGroupJoinLinkReqModel model, RequestHandler<SharePayGroupJoinLinkRspModel> handler);

    void getEntryGroupMode(String cid, RequestHandler<EntryGroupModel> handler);
}
