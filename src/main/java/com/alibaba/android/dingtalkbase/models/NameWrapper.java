package com.alibaba.android.dingtalkbase.models;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.proxy.PinyinConvertProxy;

/**
 * The name to show for a user in a conversation, with the conversation, the session (the
 * organisation the name was looked up in) and the user it belongs to.
 */
public class NameWrapper {
    private static final PinyinConvertProxy PINYIN = new PinyinConvertProxy();
    private final String conversationId;
    private final long orgId;
    private final long uid;
    private String name;
    private String groupNick;

    public NameWrapper(String conversationId, long orgId, long uid) {
        this.conversationId = conversationId;
        this.orgId = orgId;
        this.uid = uid;
    }

    public String getConversationId() {
        return conversationId;
    }

    public long getOrgId() {
        return orgId;
    }

    public long getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return getName();
    }

    /** The name in pinyin, for sorting and search; null before a name is set. */
    public String getPinyin() {
        return name == null ? null : PINYIN.convertToPinyin(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The user's nick in this conversation's group, as looked up with the name. */
    public void setGroupNick(String groupNick) {
        this.groupNick = groupNick;
    }

    /** True when the name shown is the user's group nick. */
    public boolean isGroupNick() {
        return !TextUtils.isEmpty(groupNick) && groupNick.equals(name);
    }

    /** True once a name has been found. */
    public boolean isValid() {
        return !TextUtils.isEmpty(name);
    }

    public boolean isResolved() {
        return isValid();
    }
}
