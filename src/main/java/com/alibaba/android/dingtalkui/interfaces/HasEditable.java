package com.alibaba.android.dingtalkui.interfaces;

/**
 * A widget whose user-entered text can be read (the input form views).
 */
public interface HasEditable {
    String getText();
}
