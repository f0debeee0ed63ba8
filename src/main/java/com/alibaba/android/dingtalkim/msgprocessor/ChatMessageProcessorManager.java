package com.alibaba.android.dingtalkim.msgprocessor;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the message processors that the "chat_messageProcessor_manager" config lists under
 * "messageProcessors", in that order, and answers for a message with the first processor that
 * can process it.
 */
public class ChatMessageProcessorManager {

    private static final String CONFIG_NAME = "chat_messageProcessor_manager";
    private static final String SLOT_PROCESSORS = "messageProcessors";

    private static volatile ChatMessageProcessorManager sInstance;

    private final List<ChatMessageProcessor> processors;

    ChatMessageProcessorManager(List<ChatMessageProcessor> processors) {
        this.processors = processors != null ? processors : Collections.<ChatMessageProcessor>emptyList();
    }

    public static ChatMessageProcessorManager getInstance() {
        if (sInstance == null) {
            synchronized (ChatMessageProcessorManager.class) {
                if (sInstance == null) {
                    RawConfig config = ConfigManagerImpl.getInstance() == null ? null : ConfigManagerImpl.getInstance().getMergedConfig(CONFIG_NAME);
                    List<ChatMessageProcessor> list = SlotUtils.getPluginValues(config, SLOT_PROCESSORS, null, "", ChatMessageProcessor.class);
                    sInstance = new ChatMessageProcessorManager(list != null ? new ArrayList<>(list) : null);
                }
            }
        }
        return sInstance;
    }

    public ChatMessageProcessor findProcessor(Message message) {
        if (message == null) {
            return null;
        }
        for (ChatMessageProcessor processor : processors) {
            if (processor != null && processor.canProcess(message)) {
                return processor;
            }
        }
        return null;
    }

    public boolean canReply(Message message) {
        ChatMessageProcessor processor = findProcessor(message);
        return processor != null && processor.canReply(message);
    }

    /** The message's content in the open service's model, or null when no processor gives one. */
    public com.alibaba.dingtalk.im.openservice.model.MessageContent convertToOpenContent(Message message) {
        ChatMessageProcessor processor = findProcessor(message);
        return processor != null ? processor.toOpenMessageContent(message) : null;
    }

    public boolean isReplyable(Message message) {
        return canReply(message);
    }

    public boolean hasCustomLayout(Message message) {
        return getCustomLayout(message) != 0;
    }

    public int getCustomLayout(Message message) {
        ChatMessageProcessor processor = findProcessor(message);
        return processor != null ? processor.getLayoutResId(message) : 0;
    }

    public MessageSummaryObject getSummary(Message message) {
        ChatMessageProcessor processor = findProcessor(message);
        return processor != null ? processor.buildSummaryObject(message) : null;
    }

    public MessageSummaryObject getMessageSummary(Message message) {
        return getSummary(message);
    }

    public String getLastMessageTip(Message message) {
        ChatMessageProcessor processor = findProcessor(message);
        return processor != null ? processor.getSummaryText(message) : null;
    }

    /** The processor's text for a system message; null for other messages. */
    public String getSystemSummary(Message message) {
        if (message == null || message.creatorType() != Message.CreatorType.SYSTEM) {
            return null;
        }
        return getLastMessageTip(message);
    }

    /** A custom (business) message that no processor renders. */
    public boolean isBizCustomMessage(Message message) {
        return message != null && message.messageContent() instanceof MessageContent.CustomMessageContent
            && findProcessor(message) == null;
    }
}
