package com.alibaba.android.dingtalkbase.models;

/**
 * A source and a target language (language codes) that the translation offers together.
 */
public class TranslateLanguagePair {
    public String sourceLanguage;
    public String targetLanguage;
}
