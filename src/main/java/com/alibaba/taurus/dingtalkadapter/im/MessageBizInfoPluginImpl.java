/*
 * Builds the summary a conversation list shows for a message: a tag naming the kind of content
 * plus a short text. getMsgBizUpdateInfo filters out null messages, system messages and unlisted
 * content types. It then fills in the conversation and local ids and switches on the content type
 * to choose the tag and text. Helpers pull reply text from a JSON source-message model and detect
 * encrypted text, so that encrypted content yields no info. The two annotation types only hold the
 * tag strings and numeric type codes that the switch uses.
 */
package com.alibaba.taurus.dingtalkadapter.im;

import android.text.TextUtils;

import com.alibaba.android.ark.AIMMsgContentType;
import com.alibaba.android.dingtalkim.base.model.CustomFileDo;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessageUtils;
import com.alibaba.dinggov.util.StringUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.dingtalkadapter.encrypt.MessageEncryptHelperV2;
import com.alibaba.taurus.im.utils.ExtensionUtil;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.StructContent;
import com.alibaba.wukong.im.adapter.MessageDelegate;
import com.alibaba.wukong.im.adapter.message.content.CustomContentImpl;
import com.alibaba.wukong.im.adapter.message.content.StructContentImpl;
import com.alibaba.wukong.im.adapter.message.object.SourceMessage;
import com.alibaba.wukong.plugin.MessagesBizInfoPlugin;

import java.util.Map;

public class MessageBizInfoPluginImpl implements MessagesBizInfoPlugin {

    /**
     * Starts from the replyContent extension and appends a space plus the quoted message's text
     * when that message is text. For example, replyContent "ok" quoting text "hi" gives "ok hi",
     * and with no replyContent it gives " hi". Returns "" whenever the sourceMessageModel
     * extension is missing.
     */
    private String getReplyText(MessageContent.ReplyMessageContent content) {
        String replyText = "";
        if (content == null || !content.extension().containsKey("sourceMessageModel")) {
            return replyText;
        }
        if (content.extension().containsKey("replyContent")) {
            replyText = (String) content.extension().get("replyContent");
        }
        SourceMessage sourceMessage = JSON.parseObject((String) content.extension().get("sourceMessageModel"),
                SourceMessage.class);
        // A source counts as text either when its type is text and its source type is 0, or when
        // its source type itself equals the text type value.
        if ((sourceMessage.getType() == AIMMsgContentType.CONTENT_TYPE_TEXT.getValue() && sourceMessage
                .getSourceType() == 0) || sourceMessage.getSourceType() == AIMMsgContentType.CONTENT_TYPE_TEXT
                .getValue()) {
            if (!TextUtils.isEmpty(sourceMessage.getText())) {
                replyText += " " + sourceMessage.getText();
            }
        }

        return replyText;
    }

    private boolean isBizContentType(MessageContent text) {
        if (text == null) {
            return false;
        }
        int type = text.type();
        // Only the seven codes in MsgContentType pass; every other type gets no biz info.
        return (type == MsgContentType.FILE
                || type == MsgContentType.SPACE_FILE
                || type == MsgContentType.CONN_SPACE_FILE
                || type == MsgContentType.LINK
                || type == MsgContentType.AT
                || type == MsgContentType.FOLDER
                || type == MsgContentType.REPLY);
    }

    private boolean isMessageEncrypted(Message message, MessageContent content) {
        Conversation conversation = message.conversation();

        if (conversation == null) {
            return false;
        }

        // A decryptTextContent result of 2 is treated as encrypted; a message without a
        // conversation is never treated as encrypted.
        return MessageEncryptHelperV2.decryptTextContent(message, content) == 2;
    }

    @Override
    public MsgBizUpdateInfo getMsgBizUpdateInfo(Message message) {
        if (message == null || message.creatorType() == Message.CreatorType.SYSTEM) {
            return null;
        }
        MessageContent content = message.messageContent();
        // Only these content types carry biz info
        if (!isBizContentType(content)) {
            return null;
        }

        MsgBizUpdateInfo info = new MsgBizUpdateInfo();
        // Assumes the message is a MessageDelegate; any other Message implementation fails this
        // cast.
        info.conversationId = ((MessageDelegate) message).getMAIMMessage().getCid();
        info.localId = message.localId();
        info.updateMode = MsgBizUpdateInfo.MsgUpdateMode.UPDATE_ALL;
        switch (content.type()) {
            case MsgContentType.FILE:
                CustomFileDo customFileDo = (CustomFileDo) DingtalkMessageUtils.getCustomFileDo(message);
                info.bizTag = MsgBizTag.FILE;
                info.bizText = customFileDo.mFileName;
                return info;
            case MsgContentType.SPACE_FILE:
            case MsgContentType.CONN_SPACE_FILE:
                info.bizTag = MsgBizTag.SPACE_FILE;
                // Space files get their name only when the content is a CustomContentImpl;
                // otherwise the text is empty and the tag is still set.
                info.bizText = content instanceof CustomContentImpl ? ExtensionUtil.getFileName(message) : "";
                return info;
            case MsgContentType.LINK:
                MessageContent.LinkedContent linkedContent = (MessageContent.LinkedContent) content;
                info.bizTag = MsgBizTag.LINK;
                info.bizText = linkedContent.title();
                return info;
            case MsgContentType.REPLY:
                // A REPLY-typed message whose content is not a ReplyMessageContent yields no info
                // rather than an untagged one.
                if(!(content instanceof MessageContent.ReplyMessageContent)){
                    return null;
                }
                info.bizText = getReplyText((MessageContent.ReplyMessageContent) content);
                info.bizTag = MsgBizTag.REPLY;
                return info;
            case MsgContentType.AT:
                if (content instanceof StructContent) {
                    StructContent structContent = (StructContent) content;
                    // A single non-empty encrypted text segment suppresses the info for the whole
                    // message; empty segments are not checked.
                    for (MessageContent.TextContent text : structContent.texts()) {
                        if (StringUtil.isEmpty(text.text())) {
                            continue;
                        }

                        if (isMessageEncrypted(message, text)) {
                            return null;
                        }
                    }

                    Map<Long, String> atOpenIds = message.atOpenIds();
                    if (atOpenIds.size() > 0) {
                        if (content instanceof StructContentImpl) {
                            StructContentImpl mStructContent = (StructContentImpl) content;
                            if (!TextUtils.isEmpty(mStructContent.text())) {
                                info.bizTag = MsgBizTag.AT;
                                String text = mStructContent.text();
                                // Replaces each at-target's numeric key, written in decimal, with
                                // its mapped string everywhere in the text: "@123 hi" with {123 ->
                                // "nick"} becomes "@nick hi".
                                for (Map.Entry<Long, String> mapItem : atOpenIds.entrySet()) {
                                    text = text.replace(String.valueOf(mapItem.getKey()), mapItem.getValue());
                                }
                                info.bizText = text;
                                return info;
                            }
                        }
                    }
                } else if (content instanceof MessageContent.TextContent) {
                    MessageContent.TextContent textContent = (MessageContent.TextContent) content;
                    // 加密消息不需要添加至会话列表biz_info字段
                    if (isMessageEncrypted(message, textContent)) {
                        return null;
                    } else {
                        info.bizText = textContent.text();
                        info.bizTag = MsgBizTag.TEXT;
                        return info;
                    }
                }
                // Reached when a structured message has no at-targets, is not a StructContentImpl,
                // or has empty text, and when the content is neither structured nor plain text.
                return null;
            case MsgContentType.FOLDER:
                info.bizTag = MsgBizTag.FOLDER;
                if (content instanceof CustomContentImpl) {
                    info.bizText = ExtensionUtil.getFileNameShort(message);
                } else {
                    info.bizText = "";
                }
                return info;
            default:
                break;
        }

        return null;
    }

    /**
     * Values stored in MsgBizUpdateInfo.bizTag; an AT-typed plain text message is tagged TEXT, not
     * AT.
     */
    public @interface MsgBizTag {

        String TEXT = "text_msg";

        String AT = "at_msg";

        String FILE = "file_msg";

        String SPACE_FILE = "space_file_msg";

        String LINK = "link_msg";

        String FOLDER = "folder_msg";

        String REPLY = "reply_msg";

    }

    /**
     * Codes compared with MessageContent.type(). isBizContentType and the switch must list the
     * same values, or a type would pass the filter and still return null.
     */
    public @interface MsgContentType {

        int AT = 1;

        int FILE = 6000;

        int SPACE_FILE = 6003;

        int CONN_SPACE_FILE = 6008;

        int FOLDER = 6002;

        int LINK = 102;

        int REPLY = 1205;

    }
}
