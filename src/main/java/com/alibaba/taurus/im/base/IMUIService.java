/*
 * Declares UI entry points for IM screens. They bind a conversation title to a TextView, open
 * chat, message center, generic pages and URLs, build scaled spannable text, show member selection
 * and group invites, update group info, and create single, group or temporary chats with the
 * Conversation returned.
 */
package com.alibaba.taurus.im.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.widget.TextView;

import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.taurus.im.base.model.group.GroupInfo;
import com.alibaba.wukong.im.Conversation;

import java.util.List;

public interface IMUIService {
    void bindConversationTitle(Activity activity, String conversationId, TextView view);

    /**
     * The chat page is identified by a numeric cid plus optional extras, unlike the String
     * conversation IDs used elsewhere.
     */
    void openChatPage(Activity activity, long cid, Bundle extras);

    void openPage(Activity activity, Bundle bundle);

    /**
     * The isScale flag is passed in with the text size used to build the spannable text.
     */
    SpannableString buildSpannableText(Context context, CharSequence text,float textSize, boolean isScale);

    void openMessageCenter(Activity activity);

    /**
     * The listed members are excluded from selection, and a Boolean result is reported.
     */
    void showMemberSelector(Activity activity, List<String> ignoreMembers, BaseServiceCallBack<Boolean> callback);

    void openUrl(Context context, String url, String title);

    void updateGroupInfo(GroupInfo info, BaseServiceCallBack<Void> callback);

    void showGroupInvite(Activity activity, String inviter, BaseServiceCallBack<Boolean> callback);

    /**
     * The three create methods start a chat with one uid, a contact list, or one member, and each
     * returns the resulting Conversation.
     */
    void createSingleChat(Activity activity,String uid,BaseServiceCallBack<Conversation> callback);

    void createGroupChat(Activity activity, List<String> contacts, final BaseServiceCallBack<Conversation> callback);

    void createTempChat(Activity activity, String member, final BaseServiceCallBack<Conversation> callback);
}
