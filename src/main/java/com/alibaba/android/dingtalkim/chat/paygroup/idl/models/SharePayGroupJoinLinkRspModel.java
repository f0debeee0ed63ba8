package com.alibaba.android.dingtalkim.chat.paygroup.idl.models;

import com.selrovel.idl.Marshal;

/** The reply to a join-link share; it carries no fields. */
public final class SharePayGroupJoinLinkRspModel implements Marshal {

    @Override
    public void decode(int tag, Object value) {
    }
}
