package com.alibaba.android.dingtalkim.imtools.reply;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.message.MessageBuilderParam;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the reply as one markdown message: the quote block, then what the user typed. The quoted
 * message's id goes into the extension, and the quote's image auth with the message.
 */
public class MarkdownReplyHandler extends ReplyMessageHandler {

    public MarkdownReplyHandler(MarkdownReplyInfo replyInfo) {
        super(replyInfo);
    }

    @Override
    protected Message build(MessageBuilderParam param) {
        String text = replyInfo.quoteText + "\n" + param.text;
        return builder().buildRobotMarkdownExMessage(text, param.text, null, null, null, null, null,
                extension(), replyInfo.authMediaParams);
    }

    protected Map<String, String> extension() {
        Map<String, String> extension = new HashMap<>();
        extension.put("replyMsgId", String.valueOf(replyInfo.getRefMessage().messageId()));
        return extension;
    }
}
