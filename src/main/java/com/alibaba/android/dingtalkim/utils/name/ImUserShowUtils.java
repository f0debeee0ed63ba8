package com.alibaba.android.dingtalkim.utils.name;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts.NAME_SCHEME;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts.NAME_SCHEME_SIMPLIFY;

/**
 * Picks the name to show for a user from the group nick, the alias (memo) and the name, in the
 * order that the place of display asks for. Never returns null.
 */
public final class ImUserShowUtils {

    private ImUserShowUtils() {
    }

    public static String getShowName(ImUserDisplaySituation situation, String groupNick, String alias, String name) {
        return pick(situation == null ? null : situation.rule, groupNick, alias, name);
    }

    public static String getShowName(NAME_SCHEME scheme, String groupNick, String alias, String name) {
        return pick(NAME_SCHEME_SIMPLIFY.transform(scheme), groupNick, alias, name);
    }

    public static String getDisplayName(ImUserDisplaySituation situation, String groupNick, String alias, String name) {
        return getShowName(situation, groupNick, alias, name);
    }

    public static String getDisplayName(NAME_SCHEME scheme, String groupNick, String alias, String name) {
        return getShowName(scheme, groupNick, alias, name);
    }

    private static String pick(NAME_SCHEME_SIMPLIFY rule, String groupNick, String alias, String name) {
        if (rule == null) {
            rule = NAME_SCHEME_SIMPLIFY.ALIAS_OVER_NICK;
        }
        switch (rule) {
            case ALIAS_OVER_NICK:
                return first(alias, name);
            case ALIAS_OVER_GROUP_NICK_OVER_NICK:
                return first(alias, groupNick, name);
            case GROUP_NICK_OVER_NICK:
                return first(groupNick, name);
            case ALIAS_OVER_NAME_AND_GROUP_NICK_OVER_NICK:
                return first(alias, nameAndGroupNick(name, groupNick));
            case NAME_AND_GROUP_NICK_OVER_NICK:
                return nameAndGroupNick(name, groupNick);
            case ALIAS_OVER_NAME_OVER_GROUP_NICK_OVER_NICK:
                return first(alias, name, groupNick);
            default:
                return first(name, groupNick);
        }
    }

    /** "name(groupNick)" when both are set and differ, else whichever is set. */
    private static String nameAndGroupNick(String name, String groupNick) {
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(groupNick) && !name.equals(groupNick)) {
            return name + "(" + groupNick + ")";
        }
        return first(name, groupNick);
    }

    private static String first(String... names) {
        for (String n : names) {
            if (!TextUtils.isEmpty(n)) {
                return n;
            }
        }
        return "";
    }
}
