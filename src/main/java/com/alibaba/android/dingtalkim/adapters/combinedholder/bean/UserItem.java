package com.alibaba.android.dingtalkim.adapters.combinedholder.bean;

/** A person shown in a combined template message: name, avatar, and the page a tap opens. */
public class UserItem {
    public String name;
    public String avatarMediaId;
    public String url;

    public UserItem(String name, String avatarMediaId, String url) {
        this.name = name;
        this.avatarMediaId = avatarMediaId;
        this.url = url;
    }
}
