package com.alibaba.android.dingtalkim.base.model;

/**
 * Options of a message's long-press menu window, read when its emotion row is built.
 */
public class MessageMenuExtraParams {
    /** Whether the emotion row starts with the user's recently used emotions. */
    public boolean isRecentEmotionEnable;
}
