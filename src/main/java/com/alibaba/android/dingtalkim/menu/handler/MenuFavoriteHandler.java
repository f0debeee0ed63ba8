/*
 * Adds a message to the global tag collection from the chat menu. It needs an Activity context,
 * records the click, and turns encrypted messages away with a toast before calling GlobalTagUtils.
 */
package com.alibaba.android.dingtalkim.menu.handler;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.globaltag.GlobalTagUtils;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;
import com.alibaba.android.dingtalkim.ut.IMUtUtils;
import com.alibaba.android.dingtalkim.utils.ChatMsgMenuContext;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

/**
 * 收藏Handler
 */
public class MenuFavoriteHandler implements ChatMenuHandler {
    private static final String LOG_TAG = "MenuFavoriteHandler";

    @Override
    public void handle(Context context, Conversation conversation, Message message, long cid,
                       ChatMsgMenuContext chatMsgMenuContext, MenuObject menuObject) {
        // A non-Activity context returns before tracking, so no click is recorded in that case.
        if (!(context instanceof Activity)) {
            return;
        }
        IMUtUtils.trackConversationClick(conversation, "more_collect_click");
        // Encrypted messages are still counted as clicks, but they are never tagged.
        if (MessageUtils.isEncryptedMessage(message)) {
            AndTools.showToast(ContextUtils.getString(R.string.dt_encrypt_message_can_not_favorite));
            return;
        }
        GlobalTagUtils.addMessageTag((Activity) context, message);
    }
}
