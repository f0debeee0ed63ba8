/*
 * Adds a file entry that, when a conversation is present, records the click and opens a dialog
 * offering a space file or a local file. The space choice navigates to the space sender for that
 * conversation, and the local choice calls dismissLoading2 on the chat view. Both callbacks first
 * check that the activity is still alive, because they run after the dialog is shown and the user
 * may have left.
 */
package com.alibaba.android.dingtalkim.chat.appmodel.models;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkim.IChatMsgView;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.config.ConversationPlusConfig;
import com.alibaba.android.dingtalkim.chat.appmodel.ChatAddAppModel;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.views.DocAddDialog;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.wukong.im.Conversation;

public class DocApp extends ChatAddAppModel {
    public DocApp(Activity activity, IChatMsgView chatMsgView) {
        super(activity, chatMsgView, ConversationPlusConfig.EntryType.Doc);
        initEntry(R.string.icon_importroster_fill, com.alibaba.android.dingtalkbase.R.string.chat_app_title_file, false);
    }

    @Override
    public void onClick(View view) {
        Conversation conversation = getConversation();
        if (conversation != null) {
            chatMsgView.updateExtras("chat_doc_button_click", null);
            // The listener uses this captured conversation, not a fresh getConversation result.
            new DocAddDialog(this.activity, conversation, new DocAddDialog.DocAddDialogListener() {
                @Override
                public void onSpaceFileClick() {
                    if (AndTools.isActivityAlive(DocApp.this.activity)) {
                        SpaceInterface.getInterfaceImpl().navForSend(DocApp.this.activity, conversation);
                    }
                }

                @Override
                public void onLocalFileClick() {
                    if (AndTools.isActivityAlive(DocApp.this.activity)) {
                        DocApp.this.chatMsgView.dismissLoading2();
                    }
                }
            }).show();
        }
    }

    @Override
    public boolean isAvailable() {
        // Any one of the three checks is enough: the conversation utility test, permission 50 or
        // permission 25.
        return ConversationUtils.canShowDoc(getConversation()) || hasPermission(50) || hasPermission(25);
    }
}
