package com.alibaba.android.dingtalkim.chat.member.model;

import com.alibaba.android.dingtalkim.chat.member.adapter.MemberHeader;

/** A header row that mentions every member holding one custom group role. */
public class AtRoleHeaderData extends HeaderData {
    public CustomGroupRole customGroupRole;

    public AtRoleHeaderData(MemberHeader memberHeader, CustomGroupRole customGroupRole) {
        super(memberHeader);
        this.customGroupRole = customGroupRole;
    }
}
