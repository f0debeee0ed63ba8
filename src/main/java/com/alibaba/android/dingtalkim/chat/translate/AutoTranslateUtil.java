package com.alibaba.android.dingtalkim.chat.translate;

import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.utils.MiniAppUtils;
import com.alibaba.wukong.im.Message;

import java.util.Map;

/**
 * The languages of a translated message, as its extension records them ("trans_from" and
 * "trans_to"), and the page where the user corrects that translation.
 */
public final class AutoTranslateUtil {

    private AutoTranslateUtil() {
    }

    /** The language the message was translated from, or "" when it was not translated. */
    public static String getSourceLang(Message message) {
        return extension(message, "trans_from");
    }

    /** The language the message was translated into, or "". */
    public static String getTargetLang(Message message) {
        return extension(message, "trans_to");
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

    private static String extension(Message message, String key) {
        Map<String, String> extension = message == null ? null : message.extension();
        String value = extension == null ? null : extension.get(key);
        return value == null ? "" : value;
    }
}
