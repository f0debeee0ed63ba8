package com.alibaba.wukong.im;

import java.util.List;

/** A page of a group's members with the member version of the group they were read at. */
public class Members {
    public List<Member> memberList;
    public long memberVersion;

    public List<Member> getMemberList() {
        return memberList;
    }
}
