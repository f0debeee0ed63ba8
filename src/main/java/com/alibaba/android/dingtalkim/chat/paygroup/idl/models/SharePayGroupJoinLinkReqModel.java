package com.alibaba.android.dingtalkim.chat.paygroup.idl.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.List;

/** Shares a paid group's join link into conversations and to invitees. */
public final class SharePayGroupJoinLinkReqModel implements Marshal {

    @FieldId(1)
    public String cid;

    @FieldId(2)
    public List<String> shareConversationIds;

    @FieldId(3)
    public List<Long> invitees;

    @FieldId(4)
    public String rpcUuid;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                cid = (String) value;
                break;
            case 2:
                shareConversationIds = (List) value;
                break;
            case 3:
                invitees = (List) value;
                break;
            case 4:
                rpcUuid = (String) value;
                break;
        }
    }
}
