package com.alibaba.taurus.im.message.forward;

import com.alibaba.android.dingtalkim.forward.encrypt.BaseOpenEncryptForward;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.adapter.message.content.GeoContentImpl;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The shell's open-encrypt forwarders by message content: init(), run once at start, registers the
 * image, video, location and file forwarders; create picks the first whose content type the
 * message's content has. Before init, or for other content, create gives null and the caller
 * forwards as usual.
 */
public final class MessageForwardHandler {

    interface Creator {
        BaseOpenEncryptForward create(Message message, Conversation conversation);
    }

    private static final Map<Class<?>, Creator> sCreators = new LinkedHashMap<>();

    private MessageForwardHandler() {
    }

    public static synchronized void init() {
        sCreators.put(MessageContent.ImageContent.class, ImageMessageForwarder::new);
        sCreators.put(MessageContent.CommonVideoContent.class, VideoMessageForwarder::new);
        sCreators.put(GeoContentImpl.class, GeoMessageForwarder::new);
        sCreators.put(MessageContent.CustomMessageContent.class, FileMessageForwarderV2::new);
    }

    /** The forwarder of the message's content, or null when none is registered for it. */
    public static synchronized BaseOpenEncryptForward create(Message message, Conversation conversation) {
        if (message == null || conversation == null || message.messageContent() == null) {
            return null;
        }
        for (Map.Entry<Class<?>, Creator> entry : sCreators.entrySet()) {
            if (entry.getKey().isInstance(message.messageContent())) {
                return entry.getValue().create(message, conversation);
            }
        }
        return null;
    }
}
