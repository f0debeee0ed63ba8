package com.alibaba.android.dingtalkim.base.model;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.models.dos.namecard.NamecardDo;
import com.alibaba.fastjson.JSON;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.Map;

/**
 * What the chat attaches to a message in memory: the object its content was parsed into (set by
 * the message processors with setMessageObject), its display type and its system link. Messages
 * whose object was never set get it parsed once from the custom content: 6000 a CustomFileDo,
 * 600 a NamecardDo, 500 a SpaceDo-like map, any other custom content its extension map.
 */
public class DingtalkMessageUtils {

    private static final String KEY_OBJECT = "dt_msg_object";
    private static final String KEY_DISPLAY_TYPE = "dt_msg_display_type";
    /** Where the system row (SystemMessageProcessorPlugin) looks for a system message's link, its third-party object. */
    private static final String KEY_SYSTEM_LINK = "thirdPartyDo";
    private static final String KEY_DING_EXTENSION = "dt_msg_ding_extension";
    private static final String SYSTEM_FLAG = "is_system_msg";

    // ---- the attached object ----

    public static void setMessageObject(Message message, Object object) {
        if (message != null) {
            message.putMemoryCache(KEY_OBJECT, object);
        }
    }

    public static void setCachedObject(Message message, Object object) {
        setMessageObject(message, object);
    }

    public static void a(Message message, Object object) {
        setMessageObject(message, object);
    }

    /** The attached object, parsed from the content the first time it is asked for. */
    public static Object getMessageObject(Message message) {
        if (message == null) {
            return null;
        }
        Object object = message.getMemoryCache(KEY_OBJECT);
        if (object == null) {
            object = parse(message);
            if (object != null) {
                message.putMemoryCache(KEY_OBJECT, object);
            }
        }
        return object;
    }

    public static Object getCachedObject(Message message) {
        return message == null ? null : message.getMemoryCache(KEY_OBJECT);
    }

    private static Object parse(Message message) {
        MessageContent content = message.messageContent();
        if (content instanceof MessageContent.MultiMessageContent && content.type() == 600
                && !((MessageContent.MultiMessageContent) content).contents().isEmpty()) {
            content = ((MessageContent.MultiMessageContent) content).contents().get(0); // a card: its one custom part
        }
        if (!(content instanceof MessageContent.CustomMessageContent)) {
            return null;
        }
        MessageContent.CustomMessageContent custom = (MessageContent.CustomMessageContent) content;
        Map<String, String> extension = custom.extension();
        String data = custom.url();
        try {
            if (content.type() == 6000 && extension != null) {
                return JSON.parseObject(JSON.toJSONString(extension), CustomFileDo.class);
            }
            if (content.type() == 600 && extension != null) {
                return JSON.parseObject(JSON.toJSONString(extension), NamecardDo.class);
            }
            if (!TextUtils.isEmpty(data) && data.trim().startsWith("{")) {
                return JSON.parseObject(data);
            }
        } catch (RuntimeException e) {
            return null;
        }
        return extension;
    }

    /** Drops the parsed object so that the next read parses the content again. */
    public static void refreshMessage(Message message) {
        if (message != null) {
            message.putMemoryCache(KEY_OBJECT, null);
        }
    }

    public static Object getCustomObject(Message message) {
        return getMessageObject(message);
    }

    public static Object parseCustomObject(Message message) {
        return getMessageObject(message);
    }

    public static Object getContentObject(Message message) {
        return getMessageObject(message);
    }

    public static Object parseContent(Message message) {
        return getMessageObject(message);
    }

    public static Object parseMessageBody(Message message) {
        return getMessageObject(message);
    }

    public static Object getMessageBody(Message message, boolean parseIfMissing) {
        return parseIfMissing ? getMessageObject(message) : getCachedObject(message);
    }

    public static Object getCustomMessageBody(Message message) {
        return getMessageObject(message);
    }

    public static Object getExtendDo(Message message) {
        return getMessageObject(message);
    }

    public static Object getDynamicContent(Message message) {
        return getMessageObject(message);
    }

    public static Object getMessageExtension(Message message) {
        return getMessageObject(message);
    }

    /** Attaches a model built in memory, such as a group of combined messages. */
    public static void attachModel(Message message, Object model) {
        setMessageObject(message, model);
    }

    public static Object getAttachedModel(Message message) {
        return getMessageObject(message);
    }

    public static Object getBizCardData(Message message) {
        return getMessageObject(message);
    }

    public static Object getSpaceContent(Message message) {
        return getMessageObject(message);
    }

    public static Object getSpaceDo(Message message) {
        return getMessageObject(message);
    }

    public static Object getSpaceFile(Message message) {
        return getMessageObject(message);
    }

    public static Object parseSpaceFileDo(Message message) {
        return getMessageObject(message);
    }

    public static Object parseFileContent(Message message) {
        return getMessageObject(message);
    }

    public static Object getCustomFileDo(Message message) {
        Object object = getMessageObject(message);
        return object instanceof CustomFileDo ? object : null;
    }

    public static Object d(Message message) {
        return getCustomFileDo(message);
    }

    // ---- display type ----

    public static void setDisplayType(Message message, MsgDisplayType displayType) {
        if (message != null) {
            message.putMemoryCache(KEY_DISPLAY_TYPE, displayType);
        }
    }

    public static void a(Message message, MsgDisplayType displayType) {
        setDisplayType(message, displayType);
    }

    public static MsgDisplayType getDisplayType(Message message) {
        return message == null ? null : message.<MsgDisplayType>getMemoryCache(KEY_DISPLAY_TYPE);
    }

    public static MsgDisplayType getMsgDisplayType(Message message) {
        return getDisplayType(message);
    }

    /** Marks a local tip so that it is drawn as a system message. */
    public static void markSystemMessage(Message message) {
        setDisplayType(message, MsgDisplayType.System);
        if (message != null) {
            message.updateLocalExtension(SYSTEM_FLAG, "1");
        }
    }

    // ---- system link ----

    public static void setSystemLink(Message message, SystemLinkDo systemLink) {
        if (message != null) {
            message.putMemoryCache(KEY_SYSTEM_LINK, systemLink);
        }
    }

    public static void a(Message message, SystemLinkDo systemLink) {
        setSystemLink(message, systemLink);
    }

    public static void attachSystemLink(Message message, SystemLinkDo systemLink) {
        setSystemLink(message, systemLink);
    }

    /** Sets the link from a cached value when it is one. */
    public static void applySystemLink(Message message, Object cached) {
        if (cached instanceof SystemLinkDo) {
            setSystemLink(message, (SystemLinkDo) cached);
        }
    }

    public static SystemLinkDo getSystemLink(Message message) {
        return message == null ? null : message.<SystemLinkDo>getMemoryCache(KEY_SYSTEM_LINK);
    }

    public static Object parseSystemContent(Message message) {
        SystemLinkDo link = getSystemLink(message);
        return link != null ? link : getMessageObject(message);
    }

    // ---- ding ----

    /** The ding state that the receiver's private extension carries. */
    public static Map<String, String> parseDingExtension(Message message) {
        return message == null ? null : message.privateExtension();
    }

    public static void applyDingExtension(Message message, Map<String, String> dingExtension) {
        if (message != null) {
            message.putMemoryCache(KEY_DING_EXTENSION, dingExtension);
        }
    }
}
