package com.alibaba.android.dingtalkim.chat.member.adapter;

/**
 * The kinds of header rows in the member list. Each type is the row's view type; member rows use
 * view type 0, so every header type differs from 0.
 */
public enum MemberHeader {
    AT_ALL(1),
    AT_CURRENT_ALL(2),
    AT_ROLE(3),
    SELECT_ALL(4),
    TOP_EMPTY_DIVIDER(5);

    private final int type;

    MemberHeader(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
