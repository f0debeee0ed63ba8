package com.alibaba.android.dingtalkim.menu.handler;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkbase.utils.ClipboardWrapper;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;
import com.alibaba.android.dingtalkim.utils.ChatMsgMenuContext;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

/**
 * Copies a message's text to the clipboard: the selected part when the menu was opened on a
 * selection, else the whole text (a reply's own text), or the markdown text cached on the message.
 */
public class MenuCopyHandler implements ChatMenuHandler {
    @Override
    public void handle(Context context, Conversation conversation, Message message, long menuSeed,
                       ChatMsgMenuContext menuContext, MenuObject menuObject) {
        if (context == null || message == null) {
            return;
        }
        String text = menuContext != null ? menuContext.selectedText : null;
        if (TextUtils.isEmpty(text)) {
            text = textOf(message);
        }
        if (!TextUtils.isEmpty(text)) {
            ClipboardWrapper.copyText(context, text, context.getString(R.string.chat_copy_is_success));
        }
    }

    /** The text that copying this message puts on the clipboard, or null. */
    public static String textOf(Message message) {
        MessageContent content = message.messageContent();
        if (content instanceof MessageContent.TextContent) {
            return ((MessageContent.TextContent) content).text();
        }
        if (content instanceof MessageContent.LinkedContent) {
            return ((MessageContent.LinkedContent) content).text();
        }
        if (content instanceof MessageContent.RobotMarkdownContent) {
            return ((MessageContent.RobotMarkdownContent) content).text();
        }
        if (content instanceof MessageContent.ReplyMessageContent) {
            return ((MessageContent.ReplyMessageContent) content).getReplyText();
        }
        Object markdown = message.getMemoryCache("NormalMarkdownText");
        return markdown instanceof String ? (String) markdown : null;
    }
}
