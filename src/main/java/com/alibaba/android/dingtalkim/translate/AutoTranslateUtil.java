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
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.android.dingtalkim.at.AtRoleTextUtils;
import com.alibaba.android.dingtalkim.chat.translate.TranslateConstants;
import com.alibaba.android.dingtalkim.chat.translate.TranslateModel;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.mgr.emotion.EmotionUtils;
import com.alibaba.android.dingtalkim.rpc.RpcCenter;
import com.alibaba.android.dingtalkim.utils.MiniAppUtils;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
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
                    AITranslateTaskManager.getInstance().offerTask(conversation, message);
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

    /**
     * A failed translation: no status, and the "failed" result that keeps the message from being
     * requested again.
     */
    public static void markTranslateFailed(Message message) {
        if (message == null) {
            return;
        }
        Map<String, String> extras = message.localExtras() == null ? new HashMap<String, String>() : new HashMap<>(message.localExtras());
        extras.put("translate_status", null);
        extras.put("MsgTranslateResult", "failed");
        message.updateLocalExtras(extras);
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
        return TranslateInterfaceManager.getSelectedLanguage();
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

        TranslateUtils.translateReceivedMessage(conversation, message, originalText, callback);
    }

    // The AI auto-translate settings of a conversation. The server keeps them as the user's
    // settings of that conversation (ConversationAPI.updateSetting), which come back in its private
    // extension; what is set here is also kept in its local extras, so it shows at once.
    private static final String KEY_RECEIVE_ON = "ai_translate_receive";
    private static final String KEY_RECEIVE_LANGUAGE = "ai_translate_receive_lang";
    private static final String KEY_RECEIVE_SHOW_TYPE = "ai_translate_receive_show_type";
    private static final String KEY_SEND_ON = "ai_translate_send";
    private static final String KEY_SEND_LANGUAGE = "ai_translate_send_lang";
    private static final String KEY_SEND_SHOW_TYPE = "ai_translate_send_show_type";

    private static String getSetting(Conversation conversation, String key) {
        if (conversation == null) {
            return null;
        }
        String local = conversation.localExtras(key);
        return local != null ? local : conversation.privateExtension(key);
    }

    public static boolean isReceiveMsgAutoTranslateOn(Conversation conversation) {
        return "true".equals(getSetting(conversation, KEY_RECEIVE_ON));
    }

    public static boolean isSendMsgAutoTranslateOn(Conversation conversation) {
        return "true".equals(getSetting(conversation, KEY_SEND_ON));
    }

    public static String getReceiveMsgLanguage(Conversation conversation) {
        return getSetting(conversation, KEY_RECEIVE_LANGUAGE);
    }

    public static String getReceiveMsgShowType(Conversation conversation) {
        return getSetting(conversation, KEY_RECEIVE_SHOW_TYPE);
    }

    public static String getSendMsgLanguage(Conversation conversation) {
        return getSetting(conversation, KEY_SEND_LANGUAGE);
    }

    public static String getSendMsgShowType(Conversation conversation) {
        return getSetting(conversation, KEY_SEND_SHOW_TYPE);
    }

    /** A language and a show type have been chosen for received messages. */
    public static boolean hasReceiveMsgTranslateSetting(Conversation conversation) {
        return !TextUtils.isEmpty(getReceiveMsgLanguage(conversation)) && !TextUtils.isEmpty(getReceiveMsgShowType(conversation));
    }

    public static boolean hasSendMsgTranslateSetting(Conversation conversation) {
        return !TextUtils.isEmpty(getSendMsgLanguage(conversation)) && !TextUtils.isEmpty(getSendMsgShowType(conversation));
    }

    /** Only on this device, until a sync sends it to the server. */
    public static void setSendMsgAutoTranslate(String cid, boolean open) {
        keepLocally(cid, settings(KEY_SEND_ON, String.valueOf(open)));
    }

    public static void setSendMsgLanguage(String cid, String language, ApiEventListener<Void> listener) {
        syncSettings(cid, settings(KEY_SEND_LANGUAGE, language), listener);
    }

    public static void setSendMsgShowType(String cid, String showType, ApiEventListener<Void> listener) {
        syncSettings(cid, settings(KEY_SEND_SHOW_TYPE, showType), listener);
    }

    public static void setReceiveMsgLanguage(String cid, String language, ApiEventListener<Void> listener) {
        syncSettings(cid, settings(KEY_RECEIVE_LANGUAGE, language), listener);
    }

    public static void setReceiveMsgShowType(String cid, String showType, ApiEventListener<Void> listener) {
        syncSettings(cid, settings(KEY_RECEIVE_SHOW_TYPE, showType), listener);
    }

    public static void syncAutoTranslateState(String cid, boolean receiveOn, boolean sendOn, ApiEventListener<Void> listener) {
        Map<String, String> settings = settings(KEY_RECEIVE_ON, String.valueOf(receiveOn));
        settings.put(KEY_SEND_ON, String.valueOf(sendOn));
        syncSettings(cid, settings, listener);
    }

    public static void syncSendMsgAutoTranslateState(String cid, boolean open, ApiEventListener<Void> listener) {
        syncSettings(cid, settings(KEY_SEND_ON, String.valueOf(open)), listener);
    }

    public static void syncReceiveMsgAutoTranslateState(String cid, boolean open, ApiEventListener<Void> listener) {
        syncSettings(cid, settings(KEY_RECEIVE_ON, String.valueOf(open)), listener);
    }

    /** The switch, with the language and show type when they are given. */
    public static void syncSendMsgAutoTranslate(String cid, boolean open, String language, String showType, ApiEventListener<Void> listener) {
        syncSettings(cid, switchSettings(KEY_SEND_ON, open, KEY_SEND_LANGUAGE, language, KEY_SEND_SHOW_TYPE, showType), listener);
    }

    public static void syncReceiveMsgAutoTranslate(String cid, boolean open, String language, String showType, ApiEventListener<Void> listener) {
        syncSettings(cid, switchSettings(KEY_RECEIVE_ON, open, KEY_RECEIVE_LANGUAGE, language, KEY_RECEIVE_SHOW_TYPE, showType), listener);
    }

    /** A message translated by a named provider shows that provider under the translation. */
    public static boolean shouldShowPoweredBy(Message message) {
        return message != null && message.localExtras() != null && !TextUtils.isEmpty(message.localExtras().get("msg_trans_provider"));
    }

    private static Map<String, String> settings(String key, String value) {
        Map<String, String> settings = new LinkedHashMap<>();
        settings.put(key, value);
        return settings;
    }

    private static Map<String, String> switchSettings(String onKey, boolean open, String languageKey, String language,
                                                      String showTypeKey, String showType) {
        Map<String, String> settings = settings(onKey, String.valueOf(open));
        if (language != null) {
            settings.put(languageKey, language);
        }
        if (showType != null) {
            settings.put(showTypeKey, showType);
        }
        return settings;
    }

    private static void keepLocally(String cid, final Map<String, String> settings) {
        IMEngine.getIMService(ConversationService.class).getConversation(new Callback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                if (conversation != null) {
                    conversation.updateLocalExtras(settings);
                }
            }

            @Override
            public void onException(String code, String reason) {
            }

            @Override
            public void onProgress(Conversation data, int progress) {
            }
        }, cid);
    }

    /** Keeps the settings locally, then stores them on the server one after the other. */
    private static void syncSettings(String cid, Map<String, String> settings, ApiEventListener<Void> listener) {
        keepLocally(cid, settings);
        storeNext(cid, new ArrayList<>(settings.entrySet()).iterator(), listener);
    }

    private static void storeNext(final String cid, final Iterator<Map.Entry<String, String>> remaining, final ApiEventListener<Void> listener) {
        if (!remaining.hasNext()) {
            if (listener != null) {
                listener.onDataReceived(null);
            }
            return;
        }
        Map.Entry<String, String> setting = remaining.next();
        RpcCenter.getInstance().getConversationApi().updateSetting(cid, setting.getKey(), setting.getValue(), new ApiEventListener<Void>() {
            @Override
            public void onDataReceived(Void data) {
                storeNext(cid, remaining, listener);
            }

            @Override
            public void onException(String code, String reason) {
                if (listener != null) {
                    listener.onException(code, reason);
                }
            }
        });
    }

    /** The language the message was translated from, or "" when it was not translated. */
    public static String getSourceLang(Message message) {
        return translationExtension(message, "trans_from");
    }

    /** The language the message was translated into, or "". */
    public static String getTargetLang(Message message) {
        return translationExtension(message, "trans_to");
    }

    /** The correction page of the message's translation, with its conversation, id and languages. */
    public static String getUserGuideTaskUrl(Message message) {
        MiniAppUtils.Builder builder = MiniAppUtils.createBuilder(TranslateConstants.MINI_APP_URL_CORRECTION,
                TranslateConstants.CORRECTION_PAGE_PATH);
        builder.appendPageParam(TranslateConstants.KEY_CONVERSATION_ID, MessageUtils.getConversationId(message));
        builder.appendPageParam(TranslateConstants.KEY_MESSAGE_ID, message == null ? "" : String.valueOf(message.messageId()));
        builder.appendPageParam(TranslateConstants.KEY_SRC_LANG, getSourceLang(message));
        builder.appendPageParam(TranslateConstants.KEY_TAR_LANG, getTargetLang(message));
        builder.appendPageParam(TranslateConstants.KEY_FROM_TYPE, TranslateConstants.FROM_TYPE_DDIM);
        return builder.build();
    }

    private static String translationExtension(Message message, String key) {
        Map<String, String> extension = message == null ? null : message.extension();
        String value = extension == null ? null : extension.get(key);
        return value == null ? "" : value;
    }
}
