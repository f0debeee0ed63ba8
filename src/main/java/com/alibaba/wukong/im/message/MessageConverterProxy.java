/*
 * Contract that MessageConverter delegates each of its conversions to, one method per static
 * method there, with the same parameters in the same order. The proxy's null or exception
 * behaviour reaches MessageConverter's callers directly, because the facade adds no handling of
 * its own.
 */
package com.alibaba.wukong.im.message;

import com.alibaba.wukong.idl.im.models.BaseMessageModel;
import com.alibaba.wukong.idl.im.models.ContentModel;
import com.alibaba.wukong.idl.im.models.MessageModel;
import com.alibaba.wukong.idl.im.models.SendMessageModel;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.OpenIdExObject;

import java.util.List;
import java.util.Map;

/**
 * An implementation is installed with MessageConverter.setProxy; until then none of these methods
 * are reached.
 */
public interface MessageConverterProxy {

    ContentModel convertToContentModel(MessageContent messageContent, Map<Long, String> at2Name, Message origin);

    ContentModel convertToContentModelWithOpenIds(MessageContent messageContent,
                                                  Map<Long, String> at2Name,
                                                  List<OpenIdExObject> at2OpenId,
                                                  Message origin);

    Message convertToMessage(MessageModel message, long syncTime, Conversation conversation);

    Message convertToMessageWithType(MessageModel message, long syncTime, Conversation conversation, int messageType);

    BaseMessageModel convertToBaseMessageModel(Message message);

    SendMessageModel convertToSendMessageModel(Message message, String cid);

    /**
     * Receives the text argument of MessageConverter.parseMessage.
     */
    Message parseMessage(String logKey);

}
