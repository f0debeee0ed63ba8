/*
 * Builds TranslateModel pairs of original and translated text for chat messages, and starts or
 * marks translation of messages. buildAutoTranslateModel is the main path. When auto-translate is
 * on for the conversation, it queues the message with AITranslateTaskManager, or only marks
 * emotion messages as pending. It then takes the original from the message's own text and the
 * translation from the cached "translate" local extra. Otherwise it uses the caller's text. The
 * helpers share the message's localExtras keys "translate", "translate_status" and
 * "translate_type", and at-mention ids are swapped for names before text is shown.
 */
package com.alibaba.android.dingtalkim.translate;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.translation.TranslateInterfaceManager;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.android.dingtalkim.at.AtRoleTextUtils;
import com.alibaba.android.dingtalkim.chat.translate.TranslateModel;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.mgr.emotion.EmotionUtils;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.Map;

public class AutoTranslateUtil {
    public static TranslateModel buildAutoTranslateModel(Activity activity, Message message, String text) {
        TranslateModel translateModel = new TranslateModel();
        // The message's display text is the default translation, kept when auto-translate is off.
        String translatedText = getDisplayText(message);
        // For any other activity type no conversation is available, so an empty model is returned.
        if (activity instanceof ChatMsgBaseActivity) {
            Conversation conversation = ((ChatMsgBaseActivity) activity).getConversation();
            boolean isEmotion = EmotionUtils.isEmotionMessage(message);
            String destContent;

            if (TranslateUtils.isAutoTranslateEnabled(conversation)) {
                // Emotion messages are never handed to the AI task manager, only marked pending,
                // and they get no translatedText below.
                if (isEmotion) {
                    markTranslatePending(message);
                } else {
                    AITranslateTaskManager.getInstance().addTask(conversation, message);
                }

                // The cached translation may be null until the queued task has stored a
                // "translate" extra.
                destContent = getTextContent(message);
                translatedText = getTranslatedText(message);
            } else {
                destContent = text;
            }
            // Covers content types that getTextContent does not handle, where it returns null, and
            // empty text.
            if (TextUtils.isEmpty(destContent)) {
                destContent = text;
            }

            if (message != null) {
                destContent = StringUtils.replaceAtOpenIds(destContent, message.atOpenIds());
                // Custom role tokens are converted only in the original text, and only when the
                // message has at least one role id.
                if (null != message.atCustomRoleIds() && message.atCustomRoleIds().size() > 0) {
                    destContent = AtRoleTextUtils.convertRoleIdTokensToNames(destContent, message.atCustomRoleIds());
                }
                translatedText = StringUtils.replaceAtOpenIds(translatedText, message.atOpenIds());
            }

            translateModel.originalText = destContent;
            if (!isEmotion) {
                translateModel.translatedText = translatedText;
            }
        }
        return translateModel;
    }

    private static String getDisplayText(Message message) {
        String displayText = MessageUtils.getMessageDisplayText(message);
        Map<Long, String> atOpenIds = message.atOpenIds();
        // Empty or null display text is returned unchanged rather than passed to replaceAtOpenIds.
        if (!TextUtils.isEmpty(displayText)) {
            displayText = StringUtils.replaceAtOpenIds(displayText,atOpenIds);
        }

        return displayText;
    }

    /**
     * Only plain text and reply messages yield text. Any other content, or a null message or
     * content, gives null.
     */
    public static String getTextContent(Message message) {
        if (message != null && message.messageContent() != null) {
            if (message.messageContent() instanceof MessageContent.TextContent) {
                return ((MessageContent.TextContent) message.messageContent()).text();
            } else if (message.messageContent() instanceof MessageContent.ReplyMessageContent) {
                return ((MessageContent.ReplyMessageContent) message.messageContent()).getReplyText();
            }
        }
        return null;
    }

    public static void markTranslatePending(Message message) {
        if (message == null) {
            return;
        }

        Map<String, String> localExtras = message.localExtras();
        // A null or empty extras map is left untouched, so such a message is not marked pending.
        if (localExtras != null && !localExtras.isEmpty()) {
            localExtras.put("translate_status", "2");
        }

    }

    public static String getTranslatedText(Message message) {
        if (message != null && message.localExtras() != null) {
            return (String) message.localExtras().get("translate");
        } else {
            return null;
        }
    }

    /**
     * No auto-translate lookup is done: the caller's text becomes the original and the display
     * text becomes the translation, but only for a ChatMsgBaseActivity.
     */
    public static TranslateModel buildPlainTranslateModel(Activity activity, Message message, String destContent) {
        TranslateModel translateModel = new TranslateModel();
        String displayText = getDisplayText(message);

        if (activity instanceof ChatMsgBaseActivity) {
            translateModel.originalText =  destContent;
            translateModel.translatedText = displayText;
        }

        return translateModel;
    }

    public static String getTranslateEngine() {
        return TranslateInterfaceManager.getTranslateEngine();
    }

    public static boolean hasTranslateType(Message message, String targetTranslateType) {
        // Needs a non-null message. The result is true only when targetTranslateType is non-null
        // and equals the stored "translate_type" extra.
        Map<String, String> localExtras = message.localExtras();
        if (localExtras != null && !localExtras.isEmpty()) {
            String translatedType = localExtras.get("translate_type");
            if (targetTranslateType !=null && targetTranslateType.equals(translatedType)) {
                return true;
            }
        }

        return false;
    }

    public static void translateMessage(Conversation conversation,Message message, Callback<Void> callback) {
        // A null message is reported through the callback, if one is given, instead of reaching
        // TranslateUtils.
        if (message == null) {
            if (callback != null) {
                callback.onException("exception", " message = null");
            }
            return;
        }
        // May be null for content types other than text or reply, and is passed on unchanged.
        String originalText = getTextContent(message);

        TranslateUtils.translate(conversation, message, originalText,callback);
    }
}
