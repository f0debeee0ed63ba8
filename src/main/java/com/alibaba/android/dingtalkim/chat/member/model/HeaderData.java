package com.alibaba.android.dingtalkim.chat.member.model;

import com.alibaba.android.dingtalkim.chat.member.adapter.MemberHeader;

/** A header row of the member list (at all, select all, a role, a divider): its kind. */
public class HeaderData {
    public MemberHeader memberHeader;

    public HeaderData(MemberHeader memberHeader) {
        this.memberHeader = memberHeader;
    }
}
