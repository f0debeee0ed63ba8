package com.alibaba.wukong.plugin;

import com.alibaba.wukong.im.CreateConversationParams;

import java.util.HashMap;

/**
 * 创建会话时，插件处理拓展参数，可重写
 */
public abstract class BaseConversationCreatePlugin implements ISinglePlugin {

    /** The extension that the new conversation is made with; by default the given one. */
    public HashMap<String, String> onCreateConversation(CreateConversationParams params, HashMap<String, String> ext) {
        return ext;
    }
}
