package com.alibaba.android.dingtalkim.imtools.reply;

import android.text.TextUtils;

import com.alibaba.android.dingtalkim.imtools.ChatMessageSender;
import com.alibaba.android.dingtalkim.mdrender.cache.MdParseCacher;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageResponseParams;
import com.alibaba.wukong.im.message.MessageBuilderParam;

import java.util.HashMap;

/**
 * Sends what the user typed as a reply to the quoted message (a reply message that names its
 * source), with the typed @ mentions and the translation in its local extras.
 */
public class ReplyMessageHandler {

    protected final MarkdownReplyInfo replyInfo;

    public ReplyMessageHandler(MarkdownReplyInfo replyInfo) {
        this.replyInfo = replyInfo;
    }

    /** False when there is nothing to send (no text or no quoted message); the input then stays. */
    public boolean send(MdParseCacher cacher, ChatMessageSender sender, MessageBuilderParam param,
                        HashMap<String, String> transInfo) {
        if (sender == null || param == null || TextUtils.isEmpty(param.text) || replyInfo.getRefMessage() == null) {
            return false;
        }
        Message message = build(param);
        if (message == null) {
            return false;
        }
        if (transInfo != null && !transInfo.isEmpty()) {
            message.updateLocalExtras(transInfo);
        }
        sender.send(message);
        return true;
    }

    protected Message build(MessageBuilderParam param) {
        MessageResponseParams params = new MessageResponseParams();
        params.mReplyText = param.text;
        params.mAtOpenIds = param.atOpenIds;
        params.mAtCustomRoleIds = param.atCustomRoleIds;
        params.mSourceSenderNick = replyInfo.displayName;
        params.mSourceMessage = replyInfo.getRefMessage();
        return builder().buildReplyMessage(params);
    }

    protected static MessageBuilder builder() {
        return IMEngine.getIMService(MessageBuilder.class);
    }
}
