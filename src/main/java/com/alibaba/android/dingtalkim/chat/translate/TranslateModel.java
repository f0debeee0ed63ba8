package com.alibaba.android.dingtalkim.chat.translate;

/** A message's text as it was sent and its translation, as a chat row shows them. */
public class TranslateModel {
    public String originalText;
    public String translatedText;
}
