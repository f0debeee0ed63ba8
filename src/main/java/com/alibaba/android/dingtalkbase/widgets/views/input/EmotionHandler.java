package com.alibaba.android.dingtalkbase.widgets.views.input;

import android.content.Context;

/**
 * Turns emotion keys in text into emotion spans for the rich input. The rich input falls back to
 * EmotionConversionUtil when no handler is set or the handler gives null.
 */
public interface EmotionHandler {

    /**
     * @param text        the text or the single emotion key to convert
     * @param emotionSize the emotion size in dp
     * @param editable    true when the result goes into an edit text
     * @return the converted text, or null to leave it to the fallback
     */
    CharSequence handleEmotions(Context context, CharSequence text, float emotionSize, boolean editable);
}
