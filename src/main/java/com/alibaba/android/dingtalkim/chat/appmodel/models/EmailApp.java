/*
 * Adds a mail entry that opens the write-mail page for the current conversation. isAvailable gates
 * the entry in a fixed order. The mail interface switch comes first, then a conversation, then the
 * plugin's entry 9 flag. Last come the conversation type and, for type 1, its tag.
 */
package com.alibaba.android.dingtalkim.chat.appmodel.models;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkim.IChatMsgView;
import com.alibaba.android.dingtalkim.base.config.ConversationPlusConfig;
import com.alibaba.android.dingtalkim.chat.appmodel.ChatAddAppModel;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.dingtalk.cmailbase.mail.MailInterface;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.permission.PermissionObject;
import com.alibaba.wukong.im.permission.PermissionStatus;

public class EmailApp extends ChatAddAppModel {
    public EmailApp(Activity activity, IChatMsgView chatMsgView) {
        super(activity, chatMsgView, ConversationPlusConfig.EntryType.Email);
        initEntry(R.string.icon_dmail_fill, com.alibaba.android.dingtalkim.R.string.dt_mail_tabbar_title, false);
    }

    @Override
    public void onClick(View view) {
        Conversation conversation = getConversation();
        if (conversation != null) {
            chatMsgView.updateExtras("chat_mail_button_click", null);
            // Status OPEN on the permission named "groupEmailDisabled" means group mail is
            // switched off. A missing permission object leaves groupMailDisabled false.
            PermissionObject permissionObject = conversation.getPermissionObject("groupEmailDisabled");
            boolean groupMailDisabled = permissionObject != null && permissionObject.status == PermissionStatus.STATUS_OPEN.typeValue();
            // Mail opens unless all three hold: the gray switch is on, the conversation is a
            // group, and groupMailDisabled is true. Only in that case is a toast shown instead.
            if (!IMGrayUtil.isManageGroupMailEnabled() || !ConversationUtils.isGroupConversation(conversation) || !groupMailDisabled) {
                MailInterface.getInterfaceImpl().nav2WriteMail(this.activity, conversation);
            } else {
                AndTools.showToast(com.alibaba.android.dingtalkim.R.string.dt_group_manager_close_send_mail_desc);
            }
        }
    }

    @Override
    public boolean isAvailable() {
        // This global check runs first, so when it is off the entry hides even when no
        // conversation exists.
        if (!MailInterface.getInterfaceImpl().isIMConversationSendMailOpen()) {
            return false;
        }
        Conversation conversation = getConversation();
        if (conversation != null) {
            // A null plugin imposes no restriction; a present plugin with entry 9 disabled hides
            // the entry for every conversation type.
            if (plugin != null && !plugin.isEntryEnabled(9)) {
                return false;
            }
            // Type 2 shows the entry without looking at the tag.
            if (conversation.type() == 2) {
                return true;
            }
            if (conversation.type() == 1) {
                // For type 1 only tags 0 and 9 pass; for example, tag 16 falls through to false,
                // as does any type other than 1 or 2.
                long tag = conversation.tag();
                if (tag == 0 || tag == 9) {
                    return true;
                }
            }
        }
        return false;
    }
}
