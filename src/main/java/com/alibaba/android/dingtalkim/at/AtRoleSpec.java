package com.alibaba.android.dingtalkim.at;

/** Where an @mention of a group role stands in a text: the role and the [start, end) range of its name. */
public class AtRoleSpec {
    public final long roleId;
    public final int start;
    public final int end;

    public AtRoleSpec(long roleId, int start, int end) {
        this.roleId = roleId;
        this.start = start;
        this.end = end;
    }
}
