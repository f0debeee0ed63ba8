package com.alibaba.android.dingtalkim.base.config;

/**
 * One entry of the chat's plus panel config, keyed in ConversationPlusConfig's map by the
 * entry's json key. An entry switched off there is hidden from the panel.
 */
public class ConversationPlusConfigItemModel {
    public boolean enabled = true;
}
