/*
 * Gives the rest of the SDK static access to message conversions: SDK Message and MessageContent
 * objects into IDL models for sending, IDL models back into Message objects, and text parsing. It
 * does no conversion itself. Each method forwards its arguments unchanged to the
 * MessageConverterProxy installed through setProxy. Until a proxy is set, and again after it is
 * set to null, every method returns null, so callers must handle null results.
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

public class MessageConverter {

    /**
     * Shared by every static method. It is null until setProxy runs.
     */
    private static MessageConverterProxy proxy;

    /**
     * A later call replaces the previous proxy. Passing null turns every conversion back into a
     * null result.
     */
    public static void setProxy(MessageConverterProxy proxy) {
        MessageConverter.proxy = proxy;
    }

    /**
     * Deprecated in favour of convertToContentModelWithOpenIds, which also forwards a list of
     * OpenIdExObject mentions.
     */
    @Deprecated
    public static ContentModel convertToContentModel(MessageContent messageContent, Map<Long, String> at2Name,
                                                     Message origin) {
        // The field is read once into a local, so the null check and the call use the same proxy
        // even if setProxy runs in between on another thread.
        MessageConverterProxy current = proxy;
        return current != null ? current.convertToContentModel(messageContent, at2Name, origin) : null;
    }

    public static ContentModel convertToContentModelWithOpenIds(MessageContent messageContent,
                                                                Map<Long, String> at2Name,
                                                                List<OpenIdExObject> at2OpenId,
                                                                Message origin) {
        MessageConverterProxy current = proxy;
        return current != null ? current.convertToContentModelWithOpenIds(messageContent, at2Name, at2OpenId, origin) : null;
    }

    public static Message convertToMessage(MessageModel messageModel, long syncTime, Conversation conversation) {
        MessageConverterProxy current = proxy;
        return current != null ? current.convertToMessage(messageModel, syncTime, conversation) : null;
    }

    /**
     * Identical to convertToMessage except that messageType is also forwarded to the proxy
     * unchanged.
     */
    public static Message convertToMessageWithType(MessageModel messageModel, long syncTime,
                                                   Conversation conversation, int messageType) {
        MessageConverterProxy current = proxy;
        return current != null ? current.convertToMessageWithType(messageModel, syncTime, conversation, messageType) : null;
    }

    public static BaseMessageModel convertToBaseMessageModel(Message message) {
        MessageConverterProxy current = proxy;
        return current != null ? current.convertToBaseMessageModel(message) : null;
    }

    public static SendMessageModel convertToSendMessageModel(Message message, String cid) {
        MessageConverterProxy current = proxy;
        return current != null ? current.convertToSendMessageModel(message, cid) : null;
    }

    /**
     * The text argument goes to the proxy's parseMessage as is; without a proxy the result is
     * null.
     */
    public static Message parseMessage(String text) {
        MessageConverterProxy current = proxy;
        return current != null ? current.parseMessage(text) : null;
    }
}
