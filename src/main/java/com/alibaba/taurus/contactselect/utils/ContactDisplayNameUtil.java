package com.alibaba.taurus.contactselect.utils;

import android.text.TextUtils;

/**
 * The name a picker row shows for a person: the memo name the user gave, else the real name,
 * else the id. When the memo hides a matching real name (the hint, such as a search keyword, is
 * in the name and not in the memo), both show, as "memo(name)".
 */
public final class ContactDisplayNameUtil {

    private ContactDisplayNameUtil() {
    }

    public static String getDisplayName(String name, String memo, String hint, String id) {
        if (!TextUtils.isEmpty(memo)) {
            if (!TextUtils.isEmpty(hint) && !TextUtils.isEmpty(name) && !TextUtils.equals(name, memo)
                    && name.contains(hint) && !memo.contains(hint)) {
                return memo + "(" + name + ")";
            }
            return memo;
        }
        return !TextUtils.isEmpty(name) ? name : id;
    }
}
