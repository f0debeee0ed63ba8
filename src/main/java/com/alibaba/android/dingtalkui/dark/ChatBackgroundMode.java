package com.alibaba.android.dingtalkui.dark;

/** The background chats are drawn on. */
public enum ChatBackgroundMode {
    WHITE,
    GRAY,
    DARK
}
