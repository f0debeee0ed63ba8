/*
 * Wraps one User as a row of the alphabetic index list, giving the user as its index key along
 * with a one-character initial. The initial is worked out on first request and then reused.
 */
package com.alibaba.taurus.contactselect.components.selectgroupcontactlist;

import android.text.TextUtils;

import com.alibaba.taurus.contactselect.alphabeticindexlist.AlphabeticIndexModel;
import com.alibaba.taurus.user.interfaze.model.User;

import java.util.regex.Pattern;

/**
 * 加群联系人
 *
 */
public class SelectGroupContactModel implements AlphabeticIndexModel {

    private static final String LETTER_REGEX = "[a-zA-Z]";
    private String initial;
    // 加群中的用户
    private User user;

    @Override
    public Object getIndexKey() {
        return getUser();
    }

    public SelectGroupContactModel(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }

    @Override
    public String getInitial() {
        // Computed once, so later changes to the user's pinyin are not picked up. Example: "wl"
        // gives "W", and "" or "1x" gives "#".
        if (TextUtils.isEmpty(this.initial)) {
            if (!TextUtils.isEmpty(user.nameShortPinyin) && Pattern.matches(LETTER_REGEX, user.nameShortPinyin.substring(0, 1).toUpperCase())) {
                this.initial = user.nameShortPinyin.substring(0, 1).toUpperCase();
            } else {
                this.initial = "#";
            }
        }
        return this.initial;
    }
}
