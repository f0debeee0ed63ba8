/*
 * Supplies the IM layer with how the current user appears as a sender in a conversation.
 * getSendName looks up a display name through NameInterfaceWrapper, using the conversation's name
 * scheme and org id. getSenderInfo builds a SenderInfo from the current user's cached profile:
 * version tag, user type, avatar media id and an org-specific ext tag. It takes the name from the
 * profile nick, or, for exclusive conversations, from the same lookup that getSendName uses. When
 * the callback is null nothing is reported, missing data is reported as onSuccess(null), and
 * lookup failures are forwarded as onException.
 */
package com.alibaba.android.dingtalkim.imtools;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.models.NameWrapper;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkim.name.NameInterfaceWrapper;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.SendNameAppender;

import org.json.JSONException;
import org.json.JSONObject;

public class SendNameAppenderImpl implements SendNameAppender {

    /**
     * A null callback means nothing is reported. A null conversation, or a name wrapper that is
     * missing or fails isValid, gives onSuccess(null) rather than an error.
     */
    @Override
    public void getSendName(Conversation conversation, final Callback<String> callback) {
        if (callback == null) {
            return;
        }

        if (conversation == null) {
            callback.onSuccess(null);
            return;
        }

        DingtalkBaseConsts.NAME_SCHEME nameScheme = ConversationUtils.getNameScheme(conversation);
        NameInterfaceWrapper.getNameToShow2(conversation.conversationId(), ConversationUtils.getOrgId(conversation), 
                UserEngineInterface.getInterfaceImpl().getCurrentUid(), nameScheme, new Callback<NameWrapper>() {
                    @Override
                    public void onException(String code, String reason) {
                        callback.onException(code, reason);
                    }

                    @Override
                    public void onProgress(NameWrapper o, int i) {

                    }

                    @Override
                    public void onSuccess(NameWrapper nameWrapper) {
                        onName(nameWrapper);
                    }

                    public void onName(NameWrapper nameWrapper) {
                        if (nameWrapper != null && nameWrapper.isValid()) {
                            callback.onSuccess(nameWrapper.getName());
                        } else {
                            callback.onSuccess(null);
                        }
                    }
                });
    }

    /**
     * Builds the ext tag JSON with orgId as a string and empVer as a number. For example, org 42
     * and version 3 give orgId "42" and empVer 3.
     */
    private String buildExtTag(long orgId, long empVer) {
        JSONObject object = new JSONObject();
        try {
            object.put("orgId", String.valueOf(orgId));
            object.put("empVer", empVer);
        } catch (JSONException e) {
        }

        return object.toString();
    }

    /**
     * Fills a SenderInfo from the cached profile without any network call for non-exclusive
     * conversations. A null conversation, a missing profile, or a name that cannot be resolved
     * makes the whole result onSuccess(null).
     */
    @Override
    public void getSenderInfo(final Conversation conversation, final Callback<SenderInfo> callback) {
        if (callback == null) {
            return;
        }

        if (conversation == null) {
            callback.onSuccess(null);
            return;
        }

        UserProfileExtensionObject currentUserProfile;

        currentUserProfile = ContactInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject();
        if (currentUserProfile == null) {
            callback.onSuccess(null);
            return;
        }

        final SenderInfo senderInfo = new SenderInfo();
        senderInfo.tag = currentUserProfile.ver;
        senderInfo.userType = currentUserProfile.userType;
        // An empty converted avatar id is replaced with the "Empty_Avatar" placeholder, so
        // avatarMediaId is never left empty.
        senderInfo.avatarMediaId = MediaIdUtils.toMediaId(currentUserProfile.avatarMediaId);
        if (TextUtils.isEmpty(senderInfo.avatarMediaId)) {
            senderInfo.avatarMediaId = "Empty_Avatar";
        }

        // The ext tag is set only for a positive org id, and it uses the first employee entry with
        // that org id. When no entry matches, extTag stays unset.
        long orgId = ConversationUtils.getOrgId(conversation);
        if (orgId > 0 && currentUserProfile.orgEmployees != null) {
            for (OrgEmployeeExtensionObject employeeExtensionObject : currentUserProfile.orgEmployees) {
                if (employeeExtensionObject != null && employeeExtensionObject.orgId == orgId) {
                    senderInfo.extTag = buildExtTag(orgId, employeeExtensionObject.ver);
                    break;
                }
            }
        }
        
        // Non-exclusive conversations use the profile nick, and an empty nick drops the whole
        // SenderInfo. Exclusive conversations resolve the name per conversation and org, and the
        // fields set above are kept in the captured senderInfo until the lookup answers.
        boolean isExclusive = ConversationUtils.isExclusive(conversation);
        if (!isExclusive) {
            if (!TextUtils.isEmpty(currentUserProfile.nick)) {
                senderInfo.name = currentUserProfile.nick;
                callback.onSuccess(senderInfo);
            } else {
                callback.onSuccess(null);
            }
        } else {
            DingtalkBaseConsts.NAME_SCHEME nameScheme = ConversationUtils.getNameScheme(conversation);
            NameInterfaceWrapper.getNameToShow2(conversation.conversationId(), ConversationUtils.getOrgId(conversation), 
                    UserEngineInterface.getInterfaceImpl().getCurrentUid(), nameScheme, new Callback<NameWrapper>() {
                        @Override
                        public void onException(String code, String reason) {
                            callback.onException(code, reason);
                        }

                        @Override
                        public void onProgress(NameWrapper o, int i) {

                        }

                        @Override
                        public void onSuccess(NameWrapper nameWrapper) {
                            onName(nameWrapper);
                        }

                        private void onName(NameWrapper nameWrapper) {
                            if (nameWrapper != null && nameWrapper.isValid()) {
                                senderInfo.name = nameWrapper.getName();
                                callback.onSuccess(senderInfo);
                            } else {
                                callback.onSuccess(null);
                            }
                        }
                    });
        }
    }
}
