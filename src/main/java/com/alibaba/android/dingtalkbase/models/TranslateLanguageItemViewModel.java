package com.alibaba.android.dingtalkbase.models;

/**
 * One language of the translation pickers: its code and the name shown for it.
 */
public class TranslateLanguageItemViewModel {
    public String code;
    public String name;
}
