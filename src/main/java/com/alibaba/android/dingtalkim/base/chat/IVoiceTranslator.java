/*
 * Declares translation of voice messages: callers start one by message and source language, query
 * or cancel it, show or hide results, and hear of completion through the nested listener.
 */
package com.alibaba.android.dingtalkim.base.chat;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.VoiceTranslateData;

public interface IVoiceTranslator {
    public static interface VoiceTranslateEventListener {
        void onVoiceTranslated(Message message);
    }

    void cancelAllTranslations();

    void hideTranslation(Message message);

    boolean isTranslating(Message message);

    void setTranslateListener(VoiceTranslateEventListener voiceTranslateEventListener);

    void showTranslateData(Message message, VoiceTranslateData voiceTranslateData);

    void translateVoice(Message message, int sourceLang);

    void translateVoiceWithFlag(Message message, int sourceLang, boolean force);
}
