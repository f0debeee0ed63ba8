package com.alibaba.android.dingtalkim.base.groupcheck;

import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;

import java.util.List;

/** The outcome of checking a member selection before a conversation is created for it. */
public interface CreateCheckListener {
    /** The selection needs a new group of these users. */
    void onCreateGroup(List<UserIdentityObject> identityObjects);

    /** The selection already has its conversation. */
    void onConversationExist(String cid);

    /** The selection can make no conversation. */
    void onCheckFailed(List<UserIdentityObject> identityObjects);
}
