/*
 * Builds a local system Message for a conversation from display text, optionally with one
 * clickable link range. build returns null unless both a conversation and non-empty text are set.
 * The timestamp is derived from the conversation's latest message. Styled text is kept in the
 * message's memory cache, so its spans are not lost when the text is converted to a plain string.
 */
package com.alibaba.android.dingtalkim.imtools;

import android.text.Spannable;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessageUtils;
import com.alibaba.android.dingtalkim.base.model.SystemLinkDo;
import com.alibaba.android.dingtalkim.base.model.SystemLinkElementDo;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

public class LocalSystemMsgBuilder {
    private CharSequence text;
    /**
     * No setter is shown, so this starts at 0 and build fills it in. A second build on the same
     * builder reuses the value stored by the first.
     */
    private long timestamp;
    private LinkInfo linkInfo;
    private Conversation conversation;

    public LocalSystemMsgBuilder setConversation(Conversation conversation) {
        this.conversation = conversation;
        return this;
    }

    public LocalSystemMsgBuilder setText(CharSequence text) {
        this.text = text;
        return this;
    }

    public LocalSystemMsgBuilder setLinkInfo(LinkInfo linkInfo) {
        this.linkInfo = linkInfo;
        return this;
    }

    public Message build() {
        if (conversation == null || TextUtils.isEmpty(text)) {
            return null;
        }

        if (timestamp == 0) {
            // The timestamp is one above the latest message's createdAt, so 1000 gives 1001. With
            // no latest message it stays 0.
            timestamp = (conversation.latestMessage() == null) ? 0 : (conversation.latestMessage().createdAt() + 1);
        }
        Message message = MessageUtils.createSystemMessage(conversation, text.toString(), timestamp);
        if (linkInfo != null) {
            SystemLinkDo linkdo = new SystemLinkDo();
            SystemLinkElementDo linkElement = new SystemLinkElementDo();
            linkElement.action = 1;
            linkElement.loc = linkInfo.start;
            linkElement.len = linkInfo.length;
            // The hex form carries no zero padding, so 0xFF1890FF gives "#ff1890ff", while 0xFF
            // gives only "#ff".
            linkElement.color = StringUtils.concat(new String[]{"#", Integer.toHexString(linkInfo.color)});
            linkElement.url = linkInfo.url;
            linkdo.links = new SystemLinkElementDo[]{linkElement};
            DingtalkMessageUtils.attachSystemLink(message, linkdo);
        }


        // createSystemMessage received only toString(), so the Spannable is stored separately to
        // keep its styling available.
        if (text instanceof Spannable) {
            message.putMemoryCache("system_msg_customize_display_string", text);
        }
        return message;
    }

    /**
     * start and length are character offsets into the builder's text. The three-argument
     * constructor fills color from the ui_common_blue1_color resource.
     */
    public static class LinkInfo {
        private int start;//起始点
        private int length;//链接长度
        private int color;//颜色
        private String url;//链接

        public LinkInfo(int start, int length, String url) {
            this.start = start;
            this.length = length;
            this.color = ContextUtils.getColor(R.color.ui_common_blue1_color);
            this.url = url;
        }

        public LinkInfo(int start, int length, int color, String url) {
            this.start = start;
            this.length = length;
            this.color = color;
            this.url = url;
        }
    }
}
