/*
 * Adds a group note entry that, when a conversation exists, uses the internal URL navigator to
 * open the group note URL that GroupNoteUtils builds with an empty second argument. It is
 * available only for conversations ChatUtil treats as common groups that also hold permission 51
 * or 34.
 */
package com.alibaba.android.dingtalkim.chat.appmodel.models;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import com.alibaba.android.dingtalkim.IChatMsgView;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.config.ConversationPlusConfig;
import com.alibaba.android.dingtalkim.chat.ChatUtil;
import com.alibaba.android.dingtalkim.chat.appmodel.ChatAddAppModel;
import com.alibaba.android.dingtalkim.utils.GroupNoteUtils;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.wukong.im.Conversation;

public class GroupNoteApp extends ChatAddAppModel {
    public GroupNoteApp(Activity activity, IChatMsgView chatMsgView) {
        super(activity, chatMsgView, ConversationPlusConfig.EntryType.GroupNote);
        initEntry(R.string.icon_chains_fill, R.string.dt_im_group_note, false);
    }

    @Override
    public void onClick(View view) {
        Conversation conversation = getConversation();
        if (conversation != null) {
            MainModuleInterface.getInterfaceImpl().navigateFromUrlInternally(this.activity, Uri.parse(GroupNoteUtils.getGroupNoteUrl(conversation, "")), null);
        }
    }

    @Override
    public boolean isAvailable() {
        // isCommonGroup is evaluated first; when it fails, neither permission is checked.
        return ChatUtil.isCommonGroup(getConversation()) && (hasPermission(51) || hasPermission(34));
    }
}
