/*
 * Translates internal IM conversations and messages into the open-service model objects of this
 * package. convertMessage copies the id and sender, chooses a content wrapper by the internal
 * content type code, hands any other code to the chat message processor manager, and finally
 * attaches the result of convertConversation. Both methods return null for null input and
 * otherwise build new objects by copying values out of the source.
 */
package com.alibaba.android.dingtalkim.openapi;

import com.alibaba.android.dingtalkim.msgprocessor.ChatMessageProcessorManager;
import com.alibaba.dingtalk.im.openservice.model.Conversation;
import com.alibaba.dingtalk.im.openservice.model.Message;
import com.alibaba.dingtalk.im.openservice.model.MsgFileContent;
import com.alibaba.wukong.im.MessageContent;

public class ExternalObjectConvertUtils {

    /**
     * Only types 1 and 2 set a kind; any other type yields an object whose kind stays 0 and which
     * carries only the conversation id.
     */
    public static Conversation convertConversation(com.alibaba.wukong.im.Conversation source) {
        if (source == null) {
            return null;
        }

        ConversationObject conversationObject = new ConversationObject();
        conversationObject.setConversationId(source.conversationId());
        int type = source.type();
        switch (type) {
            case 1:
                // 单聊
                conversationObject.setType(1);
                // Single chats get the peer id converted to a string and no title; group chats
                // below get a title and no peer id, so their avatar URL stays null.
                conversationObject.setPeerId(String.valueOf(source.getPeerId()));
                break;
            case 2:
                // 群聊
                conversationObject.setType(2);
                conversationObject.setTitle(source.title());
                break;
        }

        return conversationObject;
    }

    public static Message convertMessage(com.alibaba.wukong.im.Message source) {
        if (source == null) {
            return null;
        }

        // A message without content yields null rather than a partly filled object, so callers
        // must handle null even for non-null input.
        if (source.messageContent() == null) {
            return null;
        }

        MessageObject messageObject = new MessageObject();

        messageObject.setMessageId(String.valueOf(source.messageId()));
        messageObject.setSenderId(String.valueOf(source.senderId()));
        // 内容消息
        MessageContent messageContent = source.messageContent();
        // Several content codes collapse onto one open type, for example both 2 and 251 become
        // image type 2.
        int typeValue = messageContent.type();
        switch (typeValue) {

            case 1:
                // 文本消息
                messageObject.setMessageType(1);
                // Because of the instanceof guard, a code of 1 whose content is not a TextContent
                // still reports type 1 but keeps null content; the branches below behave the same
                // way.
                if (messageContent instanceof com.alibaba.wukong.im.MessageContent.TextContent) {
                    TextContentImpl impl = new TextContentImpl();
                    impl.setText(((com.alibaba.wukong.im.MessageContent.TextContent)messageContent).text());
                    messageObject.setContent(impl);
                }
                break;
            case 2:
            case 251:
                // 图片消息
                messageObject.setMessageType(2);
                // The file name goes into ImageContentImpl's filename field, which its
                // getThumbnailUrl returns.
                if (messageContent instanceof com.alibaba.wukong.im.MessageContent.ImageContent) {
                    ImageContentImpl impl = new ImageContentImpl();
                    impl.setFilename(((com.alibaba.wukong.im.MessageContent.ImageContent)messageContent).filename());
                    impl.setWidth(((com.alibaba.wukong.im.MessageContent.ImageContent)messageContent).getWidth());
                    impl.setHeight(((com.alibaba.wukong.im.MessageContent.ImageContent)messageContent).getHeight());
                    impl.setUrl(((com.alibaba.wukong.im.MessageContent.ImageContent)messageContent).url());

                    messageObject.setContent(impl);
                }
                break;
            case 3:
            case 252:
                // 语音消息
                messageObject.setMessageType(3);
                if (messageContent instanceof com.alibaba.wukong.im.MessageContent.AudioContent) {
                    AudioContentImpl impl = new AudioContentImpl();
                    impl.setDuration(((com.alibaba.wukong.im.MessageContent.AudioContent)messageContent).duration());
                    impl.setUrl(((com.alibaba.wukong.im.MessageContent.AudioContent)messageContent).url());
                    messageObject.setContent(impl);
                }
                break;
            case 103:
            case 202:
            case 253:
            case 254:
                // 视频消息
                messageObject.setMessageType(4);
                // All four codes map to video type 4; the file name copied here is what
                // VideoContentImpl.getFormat returns.
                if (messageContent instanceof com.alibaba.wukong.im.MessageContent.CommonVideoContent) {
                    VideoContentImpl impl = new VideoContentImpl();
                    impl.setFileName(((com.alibaba.wukong.im.MessageContent.CommonVideoContent)messageContent).fileName());
                    impl.setWidth(((com.alibaba.wukong.im.MessageContent.CommonVideoContent)messageContent).getWidth());
                    impl.setHeight(((com.alibaba.wukong.im.MessageContent.CommonVideoContent)messageContent).getHeight());
                    impl.setUrl(((com.alibaba.wukong.im.MessageContent.CommonVideoContent)messageContent).url());
                    impl.setPicUrl(((com.alibaba.wukong.im.MessageContent.CommonVideoContent)messageContent).picUrl());
                    impl.setDuration(((com.alibaba.wukong.im.MessageContent.CommonVideoContent)messageContent).duration());
                    impl.setSize(((com.alibaba.wukong.im.MessageContent.CommonVideoContent)messageContent).size());
                    messageObject.setContent(impl);
                }
                break;
            // Any other code is offered to the processor manager, and only a MsgFileContent result
            // is accepted, as type 5.
            default:
                boolean handled = false;
                com.alibaba.dingtalk.im.openservice.model.MessageContent content = ChatMessageProcessorManager.getInstance()
                        .convertToOpenContent(source);
                if (content instanceof MsgFileContent) {
                    // 文件
                    messageObject.setMessageType(5);
                    messageObject.setContent(content);
                    handled = true;
                }
                // When the manager returns null or a non-file content, the message is marked
                // unknown (0) and its content stays null.
                if (!handled){
                    // 未知
                    messageObject.setMessageType(0);
                }
                break;
        }
        // The conversation is converted last and is null if the source message has none.
        messageObject.setConversation(convertConversation(source.conversation()));
        return messageObject;
    }
}
