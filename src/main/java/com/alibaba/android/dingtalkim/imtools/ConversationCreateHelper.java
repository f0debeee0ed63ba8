package com.alibaba.android.dingtalkim.imtools;

import android.app.Activity;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalkim.base.groupcheck.CreateCheckListener;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Checks a member selection before a conversation is made for it: the current user with one other
 * user is their single chat, which exists already; more users need a new group; no other user
 * makes nothing.
 */
public class ConversationCreateHelper {
    private final Activity activity;
    private CreateCheckListener checkListener;

    public ConversationCreateHelper(Activity activity) {
        this.activity = activity;
    }

    public void setCheckListener(CreateCheckListener listener) {
        this.checkListener = listener;
    }

    public void check(List<UserIdentityObject> identityObjects) {
        if (checkListener == null || activity == null || activity.isFinishing()) {
            return;
        }
        long currentUid = UserEngineInterface.getInterfaceImpl().getCurrentUid();
        Set<Long> others = new LinkedHashSet<>();
        List<UserIdentityObject> members = new ArrayList<>();
        Set<Long> seen = new LinkedHashSet<>();
        if (identityObjects != null) {
            for (UserIdentityObject identity : identityObjects) {
                if (identity == null || identity.uid <= 0 || !seen.add(identity.uid)) {
                    continue;
                }
                members.add(identity);
                if (identity.uid != currentUid) {
                    others.add(identity.uid);
                }
            }
        }
        if (others.isEmpty()) {
            checkListener.onCheckFailed(members);
        } else if (others.size() == 1) {
            checkListener.onConversationExist(ConversationUtils.buildSingleCid(currentUid, others.iterator().next()));
        } else {
            checkListener.onCreateGroup(members);
        }
    }
}
