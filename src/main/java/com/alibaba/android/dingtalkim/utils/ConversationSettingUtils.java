package com.alibaba.android.dingtalkim.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.activities.GroupAvatarSettingActivity;
import com.alibaba.android.dingtalkim.imtools.ConversationTools;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.CustomIconObject;
import com.alibaba.wukong.im.GroupIconObject;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * The group settings' shared actions: member list, adding and removing members, group icon,
 * title and QR code.
 */
public class ConversationSettingUtils {

    /** A settings action's outcome: onStart before the server call, then one of the others. */
    public interface ICommonCallback<T> {
        void onStart();

        void onSuccess(T result);

        void onFail(String errorCode, String errorMessage);
    }

    /** Opens the member list of the conversation. */
    public static void navToMemberList(Activity activity, Conversation conversation, boolean pcStateEnabled) {
        if (activity == null || conversation == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("conversation_id", conversation.conversationId());
        bundle.putBoolean("member_pc_state_enable", pcStateEnabled);
        IMNavigator.navToGroupMemberPage(activity, bundle);
    }

    /**
     * Opens the contact picker to add members to the conversation; the picker lists the current
     * members as unchecked and answers with the extras' activity_identify.
     */
    public static void navToAddMember(Activity activity, Conversation conversation, long orgId, Bundle extras) {
        if (activity == null || conversation == null) {
            return;
        }
        Bundle bundle = extras == null ? new Bundle() : extras;
        bundle.putSerializable("conversation", conversation);
        bundle.putLong("org_id", orgId);
        ContactInterface.getInterfaceImpl().navToChoosePage(activity, conversation.conversationId(), 0,
                ConversationUtils.getChooseLimit(conversation), R.string.create_conversation_choose_limit, true, bundle);
    }

    /** Sets a custom (or the enterprise) group icon, announced by a system message. */
    public static void updateGroupIcon(final Conversation conversation, long orgId, final CustomIconObject customIcon,
                                       final boolean useEnterpriseIcon, final Callback<GroupIconObject> callback) {
        if (conversation == null || customIcon == null) {
            if (callback != null) {
                callback.onException("-1", "no conversation or icon");
            }
            return;
        }
        ConversationTools.getInstance().buildSystemMessageAsync(conversation.conversationId(), orgId,
                UserEngineInterface.getInterfaceImpl().getCurrentUid(), null,
                ConversationTools.BuildPurpose.changeGroupAvatar, new Callback<Message>() {
                    @Override
                    public void onSuccess(Message message) {
                        conversation.updateGroupIcon(useEnterpriseIcon ? Conversation.GroupIconType.ENTERPRISE
                                : Conversation.GroupIconType.CUSTOM, customIcon.customIconMediaId, message, callback);
                    }

                    @Override
                    public void onException(String code, String reason) {
                        if (callback != null) {
                            callback.onException(code, reason);
                        }
                    }

                    @Override
                    public void onProgress(Message data, int progress) {
                    }
                });
    }

    /**
     * Removes the members from the group, announced by a system message naming them; the callback
     * gets the removed uids.
     */
    public static void removeMembers(Activity activity, Conversation conversation, long orgId,
                                     List<UserIdentityObject> members, final ICommonCallback<List<Long>> callback) {
        if (conversation == null || members == null || members.isEmpty()) {
            return;
        }
        final String cid = conversation.conversationId();
        final List<UserProfileObject> profiles = new ArrayList<>(members.size());
        final long[] uids = new long[members.size()];
        for (int i = 0; i < uids.length; i++) {
            UserIdentityObject member = members.get(i);
            UserProfileObject profile = new UserProfileObject();
            profile.uid = member.uid;
            profile.nick = member.nick;
            profiles.add(profile);
            uids[i] = member.uid;
        }
        if (callback != null) {
            callback.onStart();
        }
        final Callback<List<Long>> removeCallback = new Callback<List<Long>>() {
            @Override
            public void onSuccess(List<Long> data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onException(String code, String reason) {
                AndTools.showErrorToast(code, reason);
                if (callback != null) {
                    callback.onFail(code, reason);
                }
            }

            @Override
            public void onProgress(List<Long> data, int progress) {
            }
        };
        ConversationTools.getInstance().buildSystemMessageAsync(cid, orgId,
                UserEngineInterface.getInterfaceImpl().getCurrentUid(), profiles,
                ConversationTools.BuildPurpose.removeMembers, new Callback<Message>() {
                    @Override
                    public void onSuccess(Message message) {
                        ConversationService service = IMEngine.getIMService(ConversationService.class);
                        if (service == null) {
                            removeCallback.onException("-1", "conversation service not ready");
                            return;
                        }
                        service.removeMembers(removeCallback, cid, message, uids);
                    }

                    @Override
                    public void onException(String code, String reason) {
                        removeCallback.onException(code, reason);
                    }

                    @Override
                    public void onProgress(Message data, int progress) {
                    }
                });
    }

    /**
     * Opens the group avatar page for a result under requestCode (extras "avatar" and
     * "use_enterprise_icon"). fromCreate is false from the settings pages.
     */
    public static void navToGroupIconEdit(Activity activity, Conversation conversation, boolean fromCreate, int requestCode) {
        if (activity == null || conversation == null) {
            return;
        }
        Intent intent = new Intent(activity, GroupAvatarSettingActivity.class);
        intent.putExtra("conversation_id", conversation.conversationId());
        activity.startActivityForResult(intent, requestCode);
    }

    /** The member row's red dot shows in a group until its member list was opened once. */
    public static boolean hasAdsRedDot(Conversation conversation) {
        return conversation != null && conversation.type() == Conversation.TYPE_GROUP
                && PreferenceUtils.getAppBoolean("pref_key_group_member_not_clicked", true);
    }

    /**
     * A valid group shows its QR code to its owner and admins, and to everyone unless only the
     * owner may manage it.
     */
    public static boolean shouldShowGroupQrCode(Conversation conversation, boolean ownerOrAdmin) {
        return conversation != null && conversation.isValid() && conversation.type() == Conversation.TYPE_GROUP
                && (ownerOrAdmin || !conversation.getOnlyOwnerModifiable());
    }

    /** Opens the group's QR code page. */
    public static void showGroupQrCode(Activity activity, Conversation conversation, String cid) {
        if (activity == null || TextUtils.isEmpty(cid)) {
            return;
        }
        ContactInterface.getInterfaceImpl().navToConversationQRCodePage(activity, cid);
    }

    /** Asks for a new group title (prefilled with the current one) and stores it. */
    public static void modifyGroupTitle(Activity activity, final Conversation conversation, long orgId,
                                        final ICommonCallback<Void> callback) {
        if (activity == null || conversation == null) {
            return;
        }
        final EditText input = new EditText(activity);
        input.setId(android.R.id.edit); // the typed name is kept with the dialog's state
        input.setSingleLine(true);
        input.setText(conversation.title());
        input.setSelection(input.getText().length());
        DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(activity);
        builder.setTitle(R.string.conversation_title);
        builder.setView(input);
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.sure, (dialog, which) -> {
            String title = input.getText().toString().trim();
            if (TextUtils.isEmpty(title)) {
                AndTools.showToast(R.string.dt_title_must_not_empty);
                return;
            }
            if (title.equals(conversation.title())) {
                return;
            }
            if (callback != null) {
                callback.onStart();
            }
            conversation.updateTitle(title, new Callback<Void>() {
                @Override
                public void onSuccess(Void data) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                }

                @Override
                public void onException(String code, String reason) {
                    if (callback != null) {
                        callback.onFail(code, reason);
                    }
                }

                @Override
                public void onProgress(Void data, int progress) {
                }
            });
        });
        builder.show();
    }
}
