package com.alibaba.android.dingtalkim.chat.chatinput;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalkbase.models.NameWrapper;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkim.chat.member.model.CustomGroupRole;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.name.NameInterfaceWrapper;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;

import java.util.List;
import java.util.Map;

/**
 * Builds the input text for chosen mentions: "@name" and the end mark (code 7) for each user, in
 * the order chosen, then the same for each group role. Names are looked up as the conversation
 * shows them (a failed lookup falls back to the user's display name, then nick).
 */
public class AtContentManager {
    private static final char AT_END = '\u0007';

    private final Activity activity;
    private final Conversation conversation;
    private final List<UserIdentityObject> users;
    private final List<CustomGroupRole> roles;
    private final DingtalkBaseConsts.NAME_SCHEME nameScheme;

    public AtContentManager(Activity activity, Conversation conversation, List<UserIdentityObject> users,
                            List<CustomGroupRole> roles, DingtalkBaseConsts.NAME_SCHEME nameScheme) {
        this.activity = activity;
        this.conversation = conversation;
        this.users = users;
        this.roles = roles;
        this.nameScheme = nameScheme;
    }

    /**
     * Appends the mentions of the users from index start on, then of the roles, to atContent;
     * atUidMap gets uid to name, atNameMap role id to name (either map may be null). callback
     * hears onSuccess(null) on the activity's thread when all are in.
     */
    public void dealNameInAtContentAsync(int start, StringBuilder atContent, Map<Long, String> atUidMap,
                                         Map<Long, String> atNameMap, Callback<?> callback) {
        Callback<?> wrapped = activity == null ? callback : DoraemonTools.wrapCallback(callback, Callback.class, activity);
        appendUser(start, atContent, atUidMap, atNameMap, wrapped);
    }

    private void appendUser(final int index, final StringBuilder atContent, final Map<Long, String> atUidMap,
                            final Map<Long, String> atNameMap, final Callback<?> callback) {
        if (users == null || index >= users.size()) {
            appendRoles(atContent, atNameMap);
            if (callback != null) {
                callback.onSuccess(null);
            }
            return;
        }
        final UserIdentityObject user = users.get(index);
        if (user == null) {
            appendUser(index + 1, atContent, atUidMap, atNameMap, callback);
            return;
        }
        NameInterfaceWrapper.getNameToShow2(conversation == null ? null : conversation.conversationId(),
                ConversationUtils.getOrgId(conversation), user.uid, nameScheme, new Callback<NameWrapper>() {
                    @Override
                    public void onSuccess(NameWrapper data) {
                        add(data == null ? null : data.getName());
                    }

                    @Override
                    public void onException(String code, String reason) {
                        add(null);
                    }

                    @Override
                    public void onProgress(NameWrapper data, int progress) {
                    }

                    private void add(String name) {
                        if (TextUtils.isEmpty(name)) {
                            name = !TextUtils.isEmpty(user.displayName) ? user.displayName : user.nick;
                        }
                        if (name == null) {
                            name = String.valueOf(user.uid);
                        }
                        atContent.append('@').append(name).append(AT_END);
                        if (atUidMap != null) {
                            atUidMap.put(user.uid, name);
                        }
                        appendUser(index + 1, atContent, atUidMap, atNameMap, callback);
                    }
                });
    }

    private void appendRoles(StringBuilder atContent, Map<Long, String> atNameMap) {
        if (roles == null) {
            return;
        }
        for (CustomGroupRole role : roles) {
            if (role == null || TextUtils.isEmpty(role.name)) {
                continue;
            }
            atContent.append('@').append(role.name).append(AT_END);
            if (atNameMap != null) {
                atNameMap.put(role.id, role.name);
            }
        }
    }
}
