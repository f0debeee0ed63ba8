package com.alibaba.android.dingtalkim.utils;

import android.text.TextUtils;

import com.alibaba.wukong.im.Message;

import java.util.Map;

/**
 * Voice messages' speech-to-text results, kept in the message's local extras under
 * "voice_translate_content" (where the audio translate manager stores them).
 */
public class VoiceTranslationUtils {

    private static final String KEY_VOICE_TRANSLATE_CONTENT = "voice_translate_content";

    /** Whether the message holds a stored translation. */
    public static boolean hasTranslation(Message message) {
        if (message == null) {
            return false;
        }
        Map<String, String> extras = message.localExtras();
        return extras != null && !TextUtils.isEmpty(extras.get(KEY_VOICE_TRANSLATE_CONTENT));
    }
}
