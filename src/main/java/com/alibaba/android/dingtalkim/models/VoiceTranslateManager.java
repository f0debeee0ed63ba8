package com.alibaba.android.dingtalkim.models;

import android.content.Context;

import com.alibaba.android.dingtalkim.IMConstant;
import com.alibaba.android.dingtalkim.base.chat.IVoiceTranslator;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Message;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Translates the chat's voice messages to text, one request per message, and keeps each message's
 * translation state; the listener hears of every translation that ends.
 */
public class VoiceTranslateManager {

    public static final int STATUS_NONE = 0;
    public static final int STATUS_TRANSLATING = 1;
    public static final int STATUS_TRANSLATED = 2;
    public static final int STATUS_FAILED = 3;

    /** A voice message's translation: its state, how many following voices to translate after it, and the text. */
    public static class VoiceTranslateMessageExt {
        public int translateStatus = STATUS_NONE;
        public int continueCount;
        public String originalText;
    }

    private final Map<Long, VoiceTranslateMessageExt> exts = new ConcurrentHashMap<>();
    private IVoiceTranslator.VoiceTranslateEventListener listener;

    public VoiceTranslateManager(Context context) {
    }

    public void setVoiceTranslateEventListener(IVoiceTranslator.VoiceTranslateEventListener listener) {
        this.listener = listener;
    }

    /** The message's translation state, created empty on first ask, with a text the message already holds. */
    public VoiceTranslateMessageExt getTranslateExt(Message message) {
        if (message == null) {
            return new VoiceTranslateMessageExt();
        }
        VoiceTranslateMessageExt ext = exts.get(message.messageId());
        if (ext == null) {
            ext = new VoiceTranslateMessageExt();
            ext.originalText = translatedText(message);
            if (ext.originalText != null) {
                ext.translateStatus = STATUS_TRANSLATED;
            }
            exts.put(message.messageId(), ext);
        }
        return ext;
    }

    /** Translates the message, and afterwards up to continueCount voice messages that follow it. */
    public void startTranslate(final Message message, int continueCount) {
        if (message == null) {
            return;
        }
        final VoiceTranslateMessageExt ext = getTranslateExt(message);
        if (ext.translateStatus == STATUS_TRANSLATING) {
            return;
        }
        ext.translateStatus = STATUS_TRANSLATING;
        ext.continueCount = Math.max(0, continueCount);
        message.translateVoice(new Callback<Void>() {
            @Override
            public void onSuccess(Void data) {
                ext.originalText = translatedText(message);
                ext.translateStatus = STATUS_TRANSLATED;
                notifyTranslated(message);
            }

            @Override
            public void onException(String code, String reason) {
                ext.translateStatus = STATUS_FAILED;
                notifyTranslated(message);
            }

            @Override
            public void onProgress(Void data, int progress) {
            }
        });
    }

    private void notifyTranslated(Message message) {
        if (listener != null) {
            listener.onVoiceTranslated(message);
        }
    }

    private static String translatedText(Message message) {
        Map<String, String> extras = message.localExtras();
        return extras == null ? null : extras.get(IMConstant.voiceTranslateContentKey);
    }
}
