package com.alibaba.android.dingtalkim.utils.name;

import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts.NAME_SCHEME_SIMPLIFY;

/**
 * The places where a user's name is shown, each with the order in which alias, group nick and
 * name are tried there.
 */
public enum ImUserDisplaySituation {
    CHAT_SINGLE(NAME_SCHEME_SIMPLIFY.ALIAS_OVER_NICK),
    SESSION_GROUP_NORMAL(NAME_SCHEME_SIMPLIFY.ALIAS_OVER_GROUP_NICK_OVER_NICK),
    MEMBER_GROUP_NORMAL(NAME_SCHEME_SIMPLIFY.ALIAS_OVER_GROUP_NICK_OVER_NICK),
    AT_LIST_GROUP_NORMAL(NAME_SCHEME_SIMPLIFY.ALIAS_OVER_GROUP_NICK_OVER_NICK),
    REMOVE_GROUP_MEMBER(NAME_SCHEME_SIMPLIFY.ALIAS_OVER_GROUP_NICK_OVER_NICK),
    READ_UNREAD_LIST(NAME_SCHEME_SIMPLIFY.ALIAS_OVER_GROUP_NICK_OVER_NICK),
    CHAT_SEARCH_MESSAGE_HISTORY(NAME_SCHEME_SIMPLIFY.ALIAS_OVER_GROUP_NICK_OVER_NICK);

    public final NAME_SCHEME_SIMPLIFY rule;

    ImUserDisplaySituation(NAME_SCHEME_SIMPLIFY rule) {
        this.rule = rule;
    }
}
