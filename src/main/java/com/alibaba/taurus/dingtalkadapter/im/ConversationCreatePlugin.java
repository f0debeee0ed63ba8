package com.alibaba.taurus.dingtalkadapter.im;

import com.alibaba.wukong.plugin.BaseConversationCreatePlugin;

/**
 * The shell's conversation-create plug-in, added to the engine's PluginManager at start: a new
 * conversation keeps the extension its creator gives (BaseConversationCreatePlugin's rule).
 */
public class ConversationCreatePlugin extends BaseConversationCreatePlugin {
}
