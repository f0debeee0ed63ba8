package com.alibaba.android.dingtalkim.imtools;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.utils.IMDialogUtils;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Group member changes of the chat screens: the system message that tells the group of a change
 * (built before the engine call that carries it), adding members, and the local follow-up.
 */
public class ConversationTools {

    /** What a system message announces. */
    public enum BuildPurpose {
        addMembers, removeMembers, quit, transmitConversation, changeGroupAvatar, removeGroupAvatar
    }

    private static final ConversationTools INSTANCE = new ConversationTools();

    public static ConversationTools getInstance() {
        return INSTANCE;
    }

    /**
     * Adds the users to the group: the system message naming them is built first, then the engine
     * adds them with it. The callback gets the added uids. (orgId, source and scene are not part of
     * the engine's add.)
     */
    public void addMembers(final String cid, long orgId, long operatorUid, int source,
                           final List<UserProfileObject> profiles, String scene, final Callback<List<Long>> callback) {
        final long[] uids = toUids(profiles);
        if (TextUtils.isEmpty(cid) || uids.length == 0) {
            if (callback != null) {
                callback.onException("-1", "no conversation or members");
            }
            return;
        }
        buildSystemMessageAsync(cid, orgId, operatorUid, profiles, BuildPurpose.addMembers, new Callback<Message>() {
            @Override
            public void onSuccess(Message message) {
                ConversationService service = IMEngine.getIMService(ConversationService.class);
                if (service == null) {
                    onException("-1", "conversation service not ready");
                    return;
                }
                service.addMembers(callback, cid, message, uids);
            }

            @Override
            public void onException(String code, String reason) {
                if (callback != null) {
                    callback.onException(code, reason);
                }
            }

            @Override
            public void onProgress(Message message, int progress) {
            }
        });
    }

    /**
     * The system message of a change made by operatorUid, naming the members where the purpose has
     * any (null is allowed). It is handed to the engine call that makes the change.
     */
    public void buildSystemMessageAsync(String cid, long orgId, long operatorUid, List<UserProfileObject> members,
                                        BuildPurpose purpose, Callback<Message> callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(cid) || purpose == null) {
            callback.onException("-1", "no conversation or purpose");
            return;
        }
        String operator = displayName(ContactInterface.getInterfaceImpl().getUserProfile(operatorUid));
        String names = joinNames(members);
        String text;
        switch (purpose) {
            case addMembers:
                text = ContextUtils.getString(R.string.dt_im_sys_msg_add_members, operator, names);
                break;
            case removeMembers:
                text = ContextUtils.getString(R.string.dt_im_sys_msg_remove_members, operator, names);
                break;
            case quit:
                text = ContextUtils.getString(R.string.dt_im_sys_msg_quit, operator);
                break;
            case transmitConversation:
                text = ContextUtils.getString(R.string.dt_im_sys_msg_transmit, operator);
                break;
            case changeGroupAvatar:
                text = ContextUtils.getString(R.string.dt_im_sys_msg_change_avatar, operator);
                break;
            default:
                text = ContextUtils.getString(R.string.dt_im_sys_msg_remove_avatar, operator);
                break;
        }
        callback.onSuccess(MessageUtils.createSystemMessage(null, text, AndTools.getCurrentTime()));
    }

    /** After an add: the conversation syncs its members from the engine when syncLocal is set. */
    public void onMembersAdded(Conversation conversation, List<Long> uids, boolean syncLocal) {
        if (conversation != null && uids != null && !uids.isEmpty() && syncLocal) {
            conversation.sync();
        }
    }

    /** After a removal: as onMembersAdded; profiles are the removed users (may be null). */
    public void onMembersRemoved(Conversation conversation, List<UserProfileObject> profiles, List<Long> uids,
                                 boolean syncLocal) {
        if (conversation != null && uids != null && !uids.isEmpty() && syncLocal) {
            conversation.sync();
        }
    }

    /** A failed add: a dialog with the reason after a confirm dialog, else the error toast. */
    public void showAddMemberError(Activity activity, String code, String reason, IMDialogUtils.ADD_MEMBER_DIALOG_TYPE type) {
        if (type == IMDialogUtils.ADD_MEMBER_DIALOG_TYPE.CONFIRM_DIALOG && AndTools.isActivityAlive(activity)
                && !TextUtils.isEmpty(reason)) {
            new DDAppCompatAlertDialog.Builder(activity)
                    .setMessage(reason)
                    .setPositiveButton(R.string.dt_common_i_know, null)
                    .show();
            return;
        }
        AndTools.showErrorToast(code, reason);
    }

    private static long[] toUids(List<UserProfileObject> profiles) {
        List<Long> uids = new ArrayList<>();
        if (profiles != null) {
            for (UserProfileObject profile : profiles) {
                if (profile != null && profile.uid > 0) {
                    uids.add(profile.uid);
                }
            }
        }
        long[] result = new long[uids.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = uids.get(i);
        }
        return result;
    }

    private static String joinNames(List<UserProfileObject> members) {
        StringBuilder names = new StringBuilder();
        if (members != null) {
            for (UserProfileObject member : members) {
                String name = displayName(member);
                if (!TextUtils.isEmpty(name)) {
                    if (names.length() > 0) {
                        names.append(", ");
                    }
                    names.append(name);
                }
            }
        }
        return names.toString();
    }

    private static String displayName(UserProfileObject profile) {
        if (profile == null) {
            return "";
        }
        return !TextUtils.isEmpty(profile.alias) ? profile.alias : (profile.nick == null ? "" : profile.nick);
    }
}
